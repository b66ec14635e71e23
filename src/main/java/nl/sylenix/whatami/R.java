package nl.sylenix.whatami;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int correct01=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ic_launcher_wiebenik=0x7f020002;
        public static final int wrong01=0x7f020003;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f060000;
        public static final int MarqueeText=0x7f06000e;
        public static final int Woops=0x7f06000a;
        public static final int adView=0x7f060003;
        public static final int btn_Start=0x7f060010;
        public static final int btn_correct=0x7f060008;
        public static final int btn_wrong=0x7f060009;
        public static final int first=0x7f06000c;
        public static final int flipper=0x7f06000b;
        public static final int guessing=0x7f060004;
        public static final int hintTextView=0x7f060005;
        public static final int imageView1=0x7f06000f;
        public static final int introTextView1=0x7f060001;
        public static final int pbar_guessTime=0x7f060006;
        public static final int progressBar1=0x7f060002;
        public static final int second=0x7f06000d;
        public static final int timeLeft=0x7f060007;
        public static final int toGuessText=0x7f060011;
    }
    public static final class layout {
        public static final int control_view=0x7f030000;
        public static final int guessing_view=0x7f030001;
        public static final int main=0x7f030002;
        public static final int objectchallenge=0x7f030003;
        public static final int right_menu_view=0x7f030004;
        public static final int toguess_view=0x7f030005;
    }
    public static final class raw {
        public static final int daniserweer_bite=0x7f040000;
        public static final int danzegikdiekenik_bite_11s=0x7f040001;
        public static final int sign_bite=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int by_asking_the_right_questions_figure_out_who_or_what_you_are_txt=0x7f050007;
        public static final int did_you_guess_correctly_txt=0x7f050004;
        public static final int hello=0x7f050000;
        public static final int intro_text=0x7f050003;
        public static final int select_your_game_txt=0x7f050008;
        public static final int show_screen_to_other_players_txt=0x7f050005;
        public static final int welcome_to_whoami_n_n_this=0x7f050002;
        public static final int what_game_btn_txt=0x7f05000a;
        public static final int who_am_i_btn_txt=0x7f050009;
        public static final int woops_i_shook_to_early_txt=0x7f050006;
    }
}
