/*
 * Supplies the color data for the palette screen: each public method builds and returns a fresh
 * ColorItem array for one hue, each entry holding a label such as "500" or "A200" and a "#RRGGBB"
 * hex string. The class has no fields, so one instance can serve every call and the methods may be
 * called in any order. ColorPalettesActivity calls each method once to build its tab list.
 * ColorPalettesFragment shows each array in its given order, parsing hex with Color.parseColor and
 * copying it to the clipboard.
 */
package com.sylelix.tools.material;

public class MaterialPalette {

    /**
     * Returns 14 red entries: ten numbered labels "50" to "900", then the four labels "A100",
     * "A200", "A400" and "A700". The array index is the row in the list, so red50 sits at index 0,
     * red500 at index 5 and redA700 at index 13.
     */
    public ColorItem[] redShades() {
        // Every entry is constructed inside the method, so each call yields new objects; a caller
        // that changes name or hex on one returned item leaves the arrays from other calls
        // unaffected.
        final ColorItem red50 = new ColorItem("50", "#FFEBEE");
        final ColorItem red100 = new ColorItem("100", "#FFCDD2");
        final ColorItem red200 = new ColorItem("200", "#EF9A9A");
        final ColorItem red300 = new ColorItem("300", "#E57373");
        final ColorItem red400 = new ColorItem("400", "#EF5350");
        // Worked value: Color.parseColor adds a fully opaque alpha byte to a six-digit code, so
        // this hex becomes 0xFFF44336, with red 0xF4 (244), green 0x43 (67) and blue 0x36 (54).
        final ColorItem red500 = new ColorItem("500", "#F44336");
        final ColorItem red600 = new ColorItem("600", "#E53935");
        final ColorItem red700 = new ColorItem("700", "#D32F2F");
        final ColorItem red800 = new ColorItem("800", "#C62828");
        final ColorItem red900 = new ColorItem("900", "#B71C1C");
        final ColorItem redA100 = new ColorItem("A100", "#FF8A80");
        final ColorItem redA200 = new ColorItem("A200", "#FF5252");
        final ColorItem redA400 = new ColorItem("A400", "#FF1744");
        final ColorItem redA700 = new ColorItem("A700", "#D50000");

        // The initializer lists the locals in label order. Moving an entry here changes its row on
        // screen, and leaving one out drops it from the list even though its local is still built.
        final ColorItem[] colors = {red50, red100, red200, red300, red400, red500, red600, red700, red800, red900,
                redA100, redA200, redA400, redA700};

        return colors;
    }

    /**
     * Same layout as redShades: 14 items labelled "50" through "900" and then "A100" to "A700",
     * returned as a new array on each call and shown under the "Pink" tab.
     */
    public ColorItem[] pinkShades() {
        final ColorItem pink50 = new ColorItem("50", "#FCE4EC");
        final ColorItem pink100 = new ColorItem("100", "#F8BBD0");
        final ColorItem pink200 = new ColorItem("200", "#F48FB1");
        final ColorItem pink300 = new ColorItem("300", "#F06292");
        final ColorItem pink400 = new ColorItem("400", "#EC407A");
        final ColorItem pink500 = new ColorItem("500", "#E91E63");
        final ColorItem pink600 = new ColorItem("600", "#D81B60");
        final ColorItem pink700 = new ColorItem("700", "#C2185B");
        final ColorItem pink800 = new ColorItem("800", "#AD1457");
        final ColorItem pink900 = new ColorItem("900", "#880E4F");
        final ColorItem pinkA100 = new ColorItem("A100", "#FF80AB");
        // The label is only display text, so nameText shows "A200" while hexText and the clipboard
        // both receive "#FF4081".
        final ColorItem pinkA200 = new ColorItem("A200", "#FF4081");
        final ColorItem pinkA400 = new ColorItem("A400", "#F50057");
        final ColorItem pinkA700 = new ColorItem("A700", "#C51162");

        final ColorItem[] colors = {pink50, pink100, pink200, pink300, pink400, pink500, pink600, pink700,
                pink800, pink900, pinkA100, pinkA200, pinkA400, pinkA700};

        return colors;
    }

    /**
     * Purple set of 14 built the same way; the activity adds it third, after red and pink, so it
     * becomes the third tab.
     */
    public ColorItem[] purpleShades() {
        final ColorItem purple50 = new ColorItem("50", "#F3E5F5");
        final ColorItem purple100 = new ColorItem("100", "#E1BEE7");
        final ColorItem purple200 = new ColorItem("200", "#CE93D8");
        final ColorItem purple300 = new ColorItem("300", "#BA68C8");
        final ColorItem purple400 = new ColorItem("400", "#AB47BC");
        final ColorItem purple500 = new ColorItem("500", "#9C27B0");
        final ColorItem purple600 = new ColorItem("600", "#8E24AA");
        final ColorItem purple700 = new ColorItem("700", "#7B1FA2");
        final ColorItem purple800 = new ColorItem("800", "#6A1B9A");
        final ColorItem purple900 = new ColorItem("900", "#4A148C");
        final ColorItem purpleA100 = new ColorItem("A100", "#EA80FC");
        final ColorItem purpleA200 = new ColorItem("A200", "#E040FB");
        final ColorItem purpleA400 = new ColorItem("A400", "#D500F9");
        final ColorItem purpleA700 = new ColorItem("A700", "#AA00FF");

        // 10 numbered plus 4 "A" entries; the adapter takes its row count from colors.length, so
        // no other code depends on this array having 14 items.
        final ColorItem[] colors = {purple50, purple100, purple200, purple300, purple400, purple500,
                purple600, purple700, purple800, purple900, purpleA100, purpleA200, purpleA400, purpleA700};

        return colors;
    }


    /**
     * Deep purple set with the same 14 labels in the same order; the activity pairs it with the
     * tab title "Deep Purple".
     */
    public ColorItem[] deepPurpleShades() {
        final ColorItem deepPurple50 = new ColorItem("50", "#EDE7F6");
        final ColorItem deepPurple100 = new ColorItem("100", "#D1C4E9");
        final ColorItem deepPurple200 = new ColorItem("200", "#B39DDB");
        final ColorItem deepPurple300 = new ColorItem("300", "#9575CD");
        final ColorItem deepPurple400 = new ColorItem("400", "#7E57C2");
        final ColorItem deepPurple500 = new ColorItem("500", "#673AB7");
        final ColorItem deepPurple600 = new ColorItem("600", "#5E35B1");
        final ColorItem deepPurple700 = new ColorItem("700", "#512DA8");
        final ColorItem deepPurple800 = new ColorItem("800", "#4527A0");
        final ColorItem deepPurple900 = new ColorItem("900", "#311B92");
        final ColorItem deepPurpleA100 = new ColorItem("A100", "#B388FF");
        final ColorItem deepPurpleA200 = new ColorItem("A200", "#7C4DFF");
        final ColorItem deepPurpleA400 = new ColorItem("A400", "#651FFF");
        final ColorItem deepPurpleA700 = new ColorItem("A700", "#6200EA");

        // Each hex string must keep the leading "#" and six hex digits, because the fragment
        // passes it straight to Color.parseColor without any check, and a bad value fails only
        // when its row is bound.
        final ColorItem[] colors = {deepPurple50, deepPurple100, deepPurple200, deepPurple300, deepPurple400, deepPurple500,
                deepPurple600, deepPurple700, deepPurple800, deepPurple900, deepPurpleA100, deepPurpleA200, deepPurpleA400, deepPurpleA700};

        return colors;
    }

    /**
     * Indigo set of 14 items in label order, from "50" at index 0 through "900" at index 9 to
     * "A700" at index 13.
     */
    public ColorItem[] indigoShades() {
        final ColorItem indigo50 = new ColorItem("50", "#E8EAF6");
        final ColorItem indigo100 = new ColorItem("100", "#C5CAE9");
        final ColorItem indigo200 = new ColorItem("200", "#9FA8DA");
        final ColorItem indigo300 = new ColorItem("300", "#7986CB");
        final ColorItem indigo400 = new ColorItem("400", "#5C6BC0");
        final ColorItem indigo500 = new ColorItem("500", "#3F51B5");
        final ColorItem indigo600 = new ColorItem("600", "#3949AB");
        final ColorItem indigo700 = new ColorItem("700", "#303F9F");
        final ColorItem indigo800 = new ColorItem("800", "#283593");
        final ColorItem indigo900 = new ColorItem("900", "#1A237E");
        final ColorItem indigoA100 = new ColorItem("A100", "#8C9EFF");
        final ColorItem indigoA200 = new ColorItem("A200", "#536DFE");
        final ColorItem indigoA400 = new ColorItem("A400", "#3D5AFE");
        final ColorItem indigoA700 = new ColorItem("A700", "#304FFE");

        final ColorItem[] colors = {indigo50, indigo100, indigo200, indigo300, indigo400, indigo500,
                indigo600, indigo700, indigo800, indigo900, indigoA100, indigoA200, indigoA400, indigoA700};

        return colors;
    }

    /**
     * Blue set of 14. Each call allocates 14 ColorItem objects plus the array; the activity makes
     * that call once, while building its pair list in onCreate.
     */
    public ColorItem[] blueShades() {
        final ColorItem blue50 = new ColorItem("50", "#E3F2FD");
        final ColorItem blue100 = new ColorItem("100", "#BBDEFB");
        final ColorItem blue200 = new ColorItem("200", "#90CAF9");
        final ColorItem blue300 = new ColorItem("300", "#64B5F6");
        final ColorItem blue400 = new ColorItem("400", "#42A5F5");
        // Worked value: "#2196F3" has red 0x21 (33), green 0x96 (150) and blue 0xF3 (243), so
        // Color.parseColor returns 0xFF2196F3.
        final ColorItem blue500 = new ColorItem("500", "#2196F3");
        final ColorItem blue600 = new ColorItem("600", "#1E88E5");
        final ColorItem blue700 = new ColorItem("700", "#1976D2");
        final ColorItem blue800 = new ColorItem("800", "#1565C0");
        final ColorItem blue900 = new ColorItem("900", "#0D47A1");
        final ColorItem blueA100 = new ColorItem("A100", "#82B1FF");
        final ColorItem blueA200 = new ColorItem("A200", "#448AFF");
        final ColorItem blueA400 = new ColorItem("A400", "#2979FF");
        final ColorItem blueA700 = new ColorItem("A700", "#2962FF");

        final ColorItem[] colors = {blue50, blue100, blue200, blue300, blue400, blue500, blue600, blue700,
                blue800, blue900, blueA100, blueA200, blueA400, blueA700};

        return colors;
    }

    /**
     * Light blue set of 14 in the same label order, shown under the "Light Blue" tab, the seventh
     * in the activity's list.
     */
    public ColorItem[] lightBlueShades() {
        final ColorItem lightBlue50 = new ColorItem("50", "#E1F5FE");
        final ColorItem lightBlue100 = new ColorItem("100", "#B3E5FC");
        final ColorItem lightBlue200 = new ColorItem("200", "#81D4FA");
        final ColorItem lightBlue300 = new ColorItem("300", "#4FC3F7");
        final ColorItem lightBlue400 = new ColorItem("400", "#29B6F6");
        final ColorItem lightBlue500 = new ColorItem("500", "#03A9F4");
        final ColorItem lightBlue600 = new ColorItem("600", "#039BE5");
        final ColorItem lightBlue700 = new ColorItem("700", "#0288D1");
        final ColorItem lightBlue800 = new ColorItem("800", "#0277BD");
        final ColorItem lightBlue900 = new ColorItem("900", "#01579B");
        final ColorItem lightBlueA100 = new ColorItem("A100", "#80D8FF");
        final ColorItem lightBlueA200 = new ColorItem("A200", "#40C4FF");
        final ColorItem lightBlueA400 = new ColorItem("A400", "#00B0FF");
        final ColorItem lightBlueA700 = new ColorItem("A700", "#0091EA");

        final ColorItem[] colors = {lightBlue50, lightBlue100, lightBlue200, lightBlue300, lightBlue400, lightBlue500,
                lightBlue600, lightBlue700, lightBlue800, lightBlue900, lightBlueA100, lightBlueA200, lightBlueA400, lightBlueA700};

        return colors;
    }

    /**
     * Cyan set of 14. The hex digits are upper case; Color.parseColor reads either case, and the
     * clipboard receives the string exactly as written here.
     */
    public ColorItem[] cyanShades() {
        final ColorItem cyan50 = new ColorItem("50", "#E0F7FA");
        final ColorItem cyan100 = new ColorItem("100", "#B2EBF2");
        final ColorItem cyan200 = new ColorItem("200", "#80DEEA");
        final ColorItem cyan300 = new ColorItem("300", "#4DD0E1");
        final ColorItem cyan400 = new ColorItem("400", "#26C6DA");
        final ColorItem cyan500 = new ColorItem("500", "#00BCD4");
        final ColorItem cyan600 = new ColorItem("600", "#00ACC1");
        final ColorItem cyan700 = new ColorItem("700", "#0097A7");
        final ColorItem cyan800 = new ColorItem("800", "#00838F");
        final ColorItem cyan900 = new ColorItem("900", "#006064");
        final ColorItem cyanA100 = new ColorItem("A100", "#84FFFF");
        final ColorItem cyanA200 = new ColorItem("A200", "#18FFFF");
        final ColorItem cyanA400 = new ColorItem("A400", "#00E5FF");
        final ColorItem cyanA700 = new ColorItem("A700", "#00B8D4");

        final ColorItem[] colors = {cyan50, cyan100, cyan200, cyan300, cyan400, cyan500, cyan600, cyan700,
                cyan800, cyan900, cyanA100, cyanA200, cyanA400, cyanA700};

        return colors;
    }

    /**
     * Teal set of 14: labels "50" to "900" at indexes 0 to 9, then the four "A" entries at indexes
     * 10 to 13.
     */
    public ColorItem[] tealShades() {
        final ColorItem teal50 = new ColorItem("50", "#E0F2F1");
        final ColorItem teal100 = new ColorItem("100", "#B2DFDB");
        final ColorItem teal200 = new ColorItem("200", "#80CBC4");
        final ColorItem teal300 = new ColorItem("300", "#4DB6AC");
        final ColorItem teal400 = new ColorItem("400", "#26A69A");
        final ColorItem teal500 = new ColorItem("500", "#009688");
        final ColorItem teal600 = new ColorItem("600", "#00897B");
        final ColorItem teal700 = new ColorItem("700", "#00796B");
        final ColorItem teal800 = new ColorItem("800", "#00695C");
        final ColorItem teal900 = new ColorItem("900", "#004D40");
        final ColorItem tealA100 = new ColorItem("A100", "#A7FFEB");
        final ColorItem tealA200 = new ColorItem("A200", "#64FFDA");
        final ColorItem tealA400 = new ColorItem("A400", "#1DE9B6");
        final ColorItem tealA700 = new ColorItem("A700", "#00BFA5");

        final ColorItem[] colors = {teal50, teal100, teal200, teal300, teal400, teal500, teal600, teal700,
                teal800, teal900, tealA100, tealA200, tealA400, tealA700};

        return colors;
    }

    /**
     * Green set of 14. When this array is passed to the fragment, each ColorItem is written into
     * the arguments Bundle as its two strings, name then hex.
     */
    public ColorItem[] greenShades() {
        final ColorItem green50 = new ColorItem("50", "#E8F5E9");
        final ColorItem green100 = new ColorItem("100", "#C8E6C9");
        final ColorItem green200 = new ColorItem("200", "#A5D6A7");
        final ColorItem green300 = new ColorItem("300", "#81C784");
        final ColorItem green400 = new ColorItem("400", "#66BB6A");
        final ColorItem green500 = new ColorItem("500", "#4CAF50");
        final ColorItem green600 = new ColorItem("600", "#43A047");
        final ColorItem green700 = new ColorItem("700", "#388E3C");
        final ColorItem green800 = new ColorItem("800", "#2E7D32");
        final ColorItem green900 = new ColorItem("900", "#1B5E20");
        final ColorItem greenA100 = new ColorItem("A100", "#B9F6CA");
        final ColorItem greenA200 = new ColorItem("A200", "#69F0AE");
        final ColorItem greenA400 = new ColorItem("A400", "#00E676");
        final ColorItem greenA700 = new ColorItem("A700", "#00C853");

        final ColorItem[] colors = {green50, green100, green200, green300, green400, green500, green600, green700,
                green800, green900, greenA100, greenA200, greenA400, greenA700};

        return colors;
    }

    /**
     * Light green set of 14 in the standard label order, paired with the "Light Green" tab title.
     */
    public ColorItem[] lightGreenShades() {
        final ColorItem lightGreen50 = new ColorItem("50", "#F1F8E9");
        final ColorItem lightGreen100 = new ColorItem("100", "#DCEDC8");
        final ColorItem lightGreen200 = new ColorItem("200", "#C5E1A5");
        final ColorItem lightGreen300 = new ColorItem("300", "#AED581");
        final ColorItem lightGreen400 = new ColorItem("400", "#9CCC65");
        final ColorItem lightGreen500 = new ColorItem("500", "#8BC34A");
        final ColorItem lightGreen600 = new ColorItem("600", "#7CB342");
        final ColorItem lightGreen700 = new ColorItem("700", "#689F38");
        final ColorItem lightGreen800 = new ColorItem("800", "#558B2F");
        final ColorItem lightGreen900 = new ColorItem("900", "#33691E");
        final ColorItem lightGreenA100 = new ColorItem("A100", "#CCFF90");
        final ColorItem lightGreenA200 = new ColorItem("A200", "#B2FF59");
        final ColorItem lightGreenA400 = new ColorItem("A400", "#76FF03");
        final ColorItem lightGreenA700 = new ColorItem("A700", "#64DD17");

        final ColorItem[] colors = {lightGreen50, lightGreen100, lightGreen200, lightGreen300, lightGreen400, lightGreen500, lightGreen600, lightGreen700,
                lightGreen800, lightGreen900, lightGreenA100, lightGreenA200, lightGreenA400, lightGreenA700};

        return colors;
    }


    /**
     * Lime set of 14; like every method here it takes no arguments and returns a new array, so
     * repeated calls never share items.
     */
    public ColorItem[] limeShades() {
        final ColorItem lime50 = new ColorItem("50", "#F9FBE7");
        final ColorItem lime100 = new ColorItem("100", "#F0F4C3");
        final ColorItem lime200 = new ColorItem("200", "#E6EE9C");
        final ColorItem lime300 = new ColorItem("300", "#DCE775");
        final ColorItem lime400 = new ColorItem("400", "#D4E157");
        final ColorItem lime500 = new ColorItem("500", "#CDDC39");
        final ColorItem lime600 = new ColorItem("600", "#C0CA33");
        final ColorItem lime700 = new ColorItem("700", "#AFB42B");
        final ColorItem lime800 = new ColorItem("800", "#9E9D24");
        final ColorItem lime900 = new ColorItem("900", "#827717");
        final ColorItem limeA100 = new ColorItem("A100", "#F4FF81");
        final ColorItem limeA200 = new ColorItem("A200", "#EEFF41");
        final ColorItem limeA400 = new ColorItem("A400", "#C6FF00");
        final ColorItem limeA700 = new ColorItem("A700", "#AEEA00");

        final ColorItem[] colors = {lime50, lime100, lime200, lime300, lime400, lime500, lime600, lime700,
                lime800, lime900, limeA100, limeA200, limeA400, limeA700};

        return colors;
    }


    /**
     * Yellow set of 14 in the same label order as the other hues with "A" entries.
     */
    public ColorItem[] yellowShades() {
        final ColorItem yellow50 = new ColorItem("50", "#FFFDE7");
        final ColorItem yellow100 = new ColorItem("100", "#FFF9C4");
        final ColorItem yellow200 = new ColorItem("200", "#FFF59D");
        final ColorItem yellow300 = new ColorItem("300", "#FFF176");
        final ColorItem yellow400 = new ColorItem("400", "#FFEE58");
        final ColorItem yellow500 = new ColorItem("500", "#FFEB3B");
        final ColorItem yellow600 = new ColorItem("600", "#FDD835");
        final ColorItem yellow700 = new ColorItem("700", "#FBC02D");
        final ColorItem yellow800 = new ColorItem("800", "#F9A825");
        final ColorItem yellow900 = new ColorItem("900", "#F57F17");
        final ColorItem yellowA100 = new ColorItem("A100", "#FFFF8D");
        // "#FFFF00" parses to 0xFFFFFF00: red and green at 255 and blue at 0.
        final ColorItem yellowA200 = new ColorItem("A200", "#FFFF00");
        final ColorItem yellowA400 = new ColorItem("A400", "#FFEA00");
        final ColorItem yellowA700 = new ColorItem("A700", "#FFD600");

        final ColorItem[] colors = {yellow50, yellow100, yellow200, yellow300, yellow400, yellow500, yellow600, yellow700,
                yellow800, yellow900, yellowA100, yellowA200, yellowA400, yellowA700};

        return colors;
    }


    /**
     * Amber set of 14, labels "50" through "900" followed by "A100", "A200", "A400" and "A700".
     */
    public ColorItem[] amberShades() {
        final ColorItem amber50 = new ColorItem("50", "#FFF8E1");
        final ColorItem amber100 = new ColorItem("100", "#FFECB3");
        final ColorItem amber200 = new ColorItem("200", "#FFE082");
        final ColorItem amber300 = new ColorItem("300", "#FFD54F");
        final ColorItem amber400 = new ColorItem("400", "#FFCA28");
        final ColorItem amber500 = new ColorItem("500", "#FFC107");
        final ColorItem amber600 = new ColorItem("600", "#FFB300");
        final ColorItem amber700 = new ColorItem("700", "#FFA000");
        final ColorItem amber800 = new ColorItem("800", "#FF8F00");
        final ColorItem amber900 = new ColorItem("900", "#FF6F00");
        final ColorItem amberA100 = new ColorItem("A100", "#FFE57F");
        final ColorItem amberA200 = new ColorItem("A200", "#FFD740");
        final ColorItem amberA400 = new ColorItem("A400", "#FFC400");
        final ColorItem amberA700 = new ColorItem("A700", "#FFAB00");

        final ColorItem[] colors = {amber50, amber100, amber200, amber300, amber400, amber500, amber600, amber700,
                amber800, amber900, amberA100, amberA200, amberA400, amberA700};

        return colors;
    }


    /**
     * Orange set of 14, following the same label order and shown under the "Orange" tab.
     */
    public ColorItem[] orangeShades() {
        final ColorItem orange50 = new ColorItem("50", "#FFF3E0");
        final ColorItem orange100 = new ColorItem("100", "#FFE0B2");
        final ColorItem orange200 = new ColorItem("200", "#FFCC80");
        final ColorItem orange300 = new ColorItem("300", "#FFB74D");
        final ColorItem orange400 = new ColorItem("400", "#FFA726");
        final ColorItem orange500 = new ColorItem("500", "#FF9800");
        final ColorItem orange600 = new ColorItem("600", "#FB8C00");
        final ColorItem orange700 = new ColorItem("700", "#F57C00");
        final ColorItem orange800 = new ColorItem("800", "#EF6C00");
        final ColorItem orange900 = new ColorItem("900", "#E65100");
        final ColorItem orangeA100 = new ColorItem("A100", "#FFD180");
        final ColorItem orangeA200 = new ColorItem("A200", "#FFAB40");
        final ColorItem orangeA400 = new ColorItem("A400", "#FF9100");
        final ColorItem orangeA700 = new ColorItem("A700", "#FF6D00");

        final ColorItem[] colors = {orange50, orange100, orange200, orange300, orange400, orange500, orange600, orange700,
                orange800, orange900, orangeA100, orangeA200, orangeA400, orangeA700};

        return colors;
    }

    /**
     * Deep orange set of 14. It is the last hue with "A" entries, and the activity places it just
     * before brown.
     */
    public ColorItem[] deepOrangeShades() {
        final ColorItem deepOrange50 = new ColorItem("50", "#FBE9E7");
        final ColorItem deepOrange100 = new ColorItem("100", "#FFCCBC");
        final ColorItem deepOrange200 = new ColorItem("200", "#FFAB91");
        final ColorItem deepOrange300 = new ColorItem("300", "#FF8A65");
        final ColorItem deepOrange400 = new ColorItem("400", "#FF7043");
        final ColorItem deepOrange500 = new ColorItem("500", "#FF5722");
        final ColorItem deepOrange600 = new ColorItem("600", "#F4511E");
        final ColorItem deepOrange700 = new ColorItem("700", "#E64A19");
        final ColorItem deepOrange800 = new ColorItem("800", "#D84315");
        final ColorItem deepOrange900 = new ColorItem("900", "#BF360C");
        final ColorItem deepOrangeA100 = new ColorItem("A100", "#FF9E80");
        final ColorItem deepOrangeA200 = new ColorItem("A200", "#FF6E40");
        final ColorItem deepOrangeA400 = new ColorItem("A400", "#FF3D00");
        final ColorItem deepOrangeA700 = new ColorItem("A700", "#DD2C00");

        final ColorItem[] colors = {deepOrange50, deepOrange100, deepOrange200, deepOrange300, deepOrange400, deepOrange500, deepOrange600, deepOrange700,
                deepOrange800, deepOrange900, deepOrangeA100, deepOrangeA200, deepOrangeA400, deepOrangeA700};

        return colors;
    }


    /**
     * Brown set of only 10 entries, "50" through "900" with no "A" labels, so this tab's rows run
     * from index 0 to 9.
     */
    public ColorItem[] brownShades() {
        final ColorItem brown50 = new ColorItem("50", "#EFEBE9");
        final ColorItem brown100 = new ColorItem("100", "#D7CCC8");
        final ColorItem brown200 = new ColorItem("200", "#BCAAA4");
        final ColorItem brown300 = new ColorItem("300", "#A1887F");
        final ColorItem brown400 = new ColorItem("400", "#8D6E63");
        final ColorItem brown500 = new ColorItem("500", "#795548");
        final ColorItem brown600 = new ColorItem("600", "#6D4C41");
        final ColorItem brown700 = new ColorItem("700", "#5D4037");
        final ColorItem brown800 = new ColorItem("800", "#4E342E");
        final ColorItem brown900 = new ColorItem("900", "#3E2723");

        // The shorter array needs no other change, since getItemCount reads colors.length and
        // bindItem only indexes below it.
        final ColorItem[] colors = {brown50, brown100, brown200, brown300, brown400, brown500, brown600, brown700,
                brown800, brown900};

        return colors;
    }


    /**
     * Gray set of 10, labels "50" to "900" and no "A" entries; its page has four fewer rows than a
     * 14-item hue.
     */
    public ColorItem[] grayShades() {
        final ColorItem gray50 = new ColorItem("50", "#FAFAFA");
        final ColorItem gray100 = new ColorItem("100", "#F5F5F5");
        final ColorItem gray200 = new ColorItem("200", "#EEEEEE");
        final ColorItem gray300 = new ColorItem("300", "#E0E0E0");
        final ColorItem gray400 = new ColorItem("400", "#BDBDBD");
        final ColorItem gray500 = new ColorItem("500", "#9E9E9E");
        final ColorItem gray600 = new ColorItem("600", "#757575");
        final ColorItem gray700 = new ColorItem("700", "#616161");
        final ColorItem gray800 = new ColorItem("800", "#424242");
        final ColorItem gray900 = new ColorItem("900", "#212121");

        final ColorItem[] colors = {gray50, gray100, gray200, gray300, gray400, gray500, gray600, gray700,
                gray800, gray900};

        return colors;
    }

    /**
     * Blue gray set of 10, with the same labels as brownShades and grayShades, shown under the
     * "Blue Gray" tab.
     */
    public ColorItem[] blueGrayShades() {
        final ColorItem blueGray50 = new ColorItem("50", "#ECEFF1");
        final ColorItem blueGray100 = new ColorItem("100", "#CFD8DC");
        final ColorItem blueGray200 = new ColorItem("200", "#B0BEC5");
        final ColorItem blueGray300 = new ColorItem("300", "#90A4AE");
        final ColorItem blueGray400 = new ColorItem("400", "#78909C");
        final ColorItem blueGray500 = new ColorItem("500", "#607D8B");
        final ColorItem blueGray600 = new ColorItem("600", "#546E7A");
        final ColorItem blueGray700 = new ColorItem("700", "#455A64");
        final ColorItem blueGray800 = new ColorItem("800", "#37474F");
        final ColorItem blueGray900 = new ColorItem("900", "#263238");

        final ColorItem[] colors = {blueGray50, blueGray100, blueGray200, blueGray300, blueGray400, blueGray500, blueGray600,
                blueGray700, blueGray800, blueGray900};

        return colors;
    }


    /**
     * Returns two entries labelled by name instead of a number: index 0 "Black" with "#000000" and
     * index 1 "White" with "#FFFFFF". The activity adds it last, as the "Black White" tab.
     */
    public ColorItem[] blackWhiteShades() {
        // "#000000" parses to 0xFF000000, opaque black, because parseColor supplies the alpha
        // byte, so this swatch background is not transparent.
        final ColorItem blackColor = new ColorItem("Black", "#000000");
        final ColorItem whiteColor = new ColorItem("White", "#FFFFFF");

        final ColorItem[] colors = {blackColor, whiteColor};
        return colors;
    }
}
