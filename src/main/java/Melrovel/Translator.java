/*
 * Turns English message keys into chat text: when Russian is selected, a key that exactly matches
 * a known English string is swapped for its Russian version, then & colour codes become chat
 * colours and %s placeholders are filled. Callers pass the English text itself as the key, so
 * leading spaces and colour codes must match exactly, and an unmatched key passes through in
 * English.
 */
package Melrovel;

import net.md_5.bungee.api.ChatColor;

class Translator {
    /**
     * Null until setLanguage sets it; null and ENGLISH both leave keys untranslated.
     */
    static Language lang;
    enum Language {
        ENGLISH, RUSSIAN
    }
    public static String translate(String str, Object... objects) {
        if (lang == Language.RUSSIAN) {
            // Only these exact keys are replaced; anything else keeps its English text even in
            // Russian.
            if (str.equals("Locating ")) str = "Поиск ";
            else if (str.equals("&aSpeedrunners win!")) str = "&aСпидраннеры победили!";
            else if (str.equals("&aHunters win!")) str = "&aХантеры победили!";
            else if (str.equals("&aCompass now locating &2%s&a.")) str = "&aКомпасс теперь показывает на &2%s&a.";
            else if (str.equals("&cIncomplete command!")) str = "&cНеполная команда!";
            else if (str.equals("&cYou can't change list of players in speedrunners' team during melrovel!")) str = "&cВы не можете изменять список игроков в команде спидраннеров во время менханта!";
            else if (str.equals("&4%s &carledy has been added in speedrunners' team!")) str = "&4%s &cуже был добавлен в команду спидраннеров!";
            else if (str.equals(" has been added to speedrunners' team.")) str = " был добавлен в команду спидраннеров.";
            else if (str.equals("&cPlayer not found!")) str = "&cИгрок не найден!";
            else if (str.equals(" has been removed from speedrunners' team.")) str = " был удалён из команды спидраннеров.";
            else if (str.equals("List of players in speedrunners' team (%s):")) str = "Список игроков в команде спидраннеров (%s):";
            else if (str.equals("&cThere are no speedrunners to start melrovel!")) str = "&cНет спидраннеров, чтобы начать менхант!";
            else if (str.equals("&cMelrovel arledy started!")) str = "&cМенхант уже начался!";
            else if (str.equals("&aMelrovel started!")) str = "&aМенхант начался!";
            else if (str.equals("&cMelrovel isn't started!")) str = "&cМенхант не начат!";
            else if (str.equals("&cMelrovel has been stopped!")) str = "&cМенхант остановлен!";
            else if (str.equals("&cThere is no such command!")) str = "&cНет такой команды!";
        }
        // Colours are converted before formatting, so an argument containing & is not turned into
        // a colour.
        return String.format(ChatColor.translateAlternateColorCodes('&', str), objects);
    }
    /**
     * Only en and ru are recognised, read from the config's language key; any other value leaves
     * lang as it was.
     */
    public static void setLanguage(String language) {
        switch(language) {
            case "en": lang = Language.ENGLISH; break;
            case "ru": lang = Language.RUSSIAN; break;
        }
    }
}
