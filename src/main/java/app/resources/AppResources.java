/*
 * Groups fixed integer resource ids into nested holder classes for views, a theme style, styleable
 * attributes and drawables. Every class here has a private constructor, so only the static
 * constants are used.
 */
package app.resources;

/**
 * Resource ids and styleable attribute indexes.
 */
public final class AppResources {
    private AppResources() {
        // No instances.
    }

    public static final class ViewIds {

        public static final int firstViewId = 2131362318;
        public static final int secondViewId = 2131363003;
        public static final int thirdViewId = 2131363351;

        private ViewIds() {
            // No instances.
        }
    }

    public static final class StyleIds {

        public static final int themeId = 2130772002;

        private StyleIds() {
            // No instances.
        }
    }

    public static final class StyleableIds {

        public static final int indexFirst = 0;
        public static final int indexSecond = 1;
        public static final int indexThird = 2;

        public static final int optionFirst = 0;
        public static final int optionSecond = 1;

        /**
         * indexFirst to indexThird range over 0 to 2, which fits this three-entry array, while
         * attrsPartial has only two entries, so only 0 and 1, the optionFirst and optionSecond
         * values, fall within it.
         */
        public static final int[] attrsFull = {
                16842755,
                16842960,
                16842961
        };

        public static final int[] attrsPartial = {
                16842755,
                16842961
        };

        private StyleableIds() {
            // No instances.
        }
    }

    public static final class DrawableIds {

        /**
         * The six drawable ids are consecutive, each one greater than the last.
         */
        public static final int firstDrawableId = 2130837509;
        public static final int secondDrawableId = 2130837510;
        public static final int thirdDrawableId = 2130837511;
        public static final int fourthDrawableId = 2130837512;
        public static final int fifthDrawableId = 2130837513;
        public static final int sixthDrawableId = 2130837514;

        private DrawableIds() {
            // No instances.
        }
    }

}
