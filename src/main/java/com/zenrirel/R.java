package com.zenrirel;

public final class R {
    private R() {}

    public static final class dimen {
        public static int activity_horizontal_margin;
        public static int activity_vertical_margin;

        private dimen() {
        }

        static {
            dimen.activity_horizontal_margin = 2131099729;
            dimen.activity_vertical_margin = 2131099730;
        }
    }

    public static final class id {
        public static int MPContainer;
        public static int MPMOLPayUI;
        public static int MPMainUI;
        public static int closeBtn;

        private id() {
        }

        static {
            id.MPContainer = 2131230726;
            id.MPMOLPayUI = 2131230727;
            id.MPMainUI = 2131230728;
            id.closeBtn = 2131230935;
        }
    }

    public static final class layout {
        public static int activity_molpay;

        private layout() {
        }

        static {
            layout.activity_molpay = 2131427358;
        }
    }

    public static final class menu {
        public static int menu_molpay;

        private menu() {
        }

        static {
            menu.menu_molpay = 2131558400;
        }
    }

    public static final class string {
        public static int app_name;
        public static int close;

        private string() {
        }

        static {
            string.app_name = 2131820588;
            string.close = 2131820708;
        }
    }
}
