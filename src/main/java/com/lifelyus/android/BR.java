/*
 * Gives each bindable variable name a fixed int, starting with _all at 0 and then the rest in
 * alphabetical order up to viewModel at 26. The numbers double as indexes into DataBinderMapper's
 * name table, so BR.user (24) reads back as "user" through convertBrIdToString. Inserting or
 * reordering a field here shifts every later number, and the same change has to be made there.
 */
package com.lifelyus.android;

public class BR {
        public static final int _all = 0;
        public static final int adInfo = 1;
        public static final int adItem = 2;
        public static final int article = 3;
        public static final int callback = 4;
        public static final int card = 5;
        public static final int caster = 6;
        public static final int casterHandler = 7;
        public static final int comment = 8;
        public static final int content = 9;
        public static final int data = 10;
        public static final int edition = 11;
        public static final int event = 12;
        public static final int handler = 13;
        public static final int header = 14;
        public static final int item = 15;
        public static final int listener = 16;
        public static final int model = 17;
        public static final int newsItem = 18;
        public static final int postItem = 19;
        public static final int presenter = 20;
        public static final int rateUsItem = 21;
        public static final int result = 22;
        public static final int settings = 23;
        public static final int user = 24;
        public static final int videoItem = 25;
        public static final int viewModel = 26;
}
