package com.torvelia.demo;

public final class R {
    public static final class layout {
        public static final int layoutNestedTest = 0x7f04004b;
        public static final int layoutResourceTwo = 0x7f04004c;
        public static final int layoutResourceThree = 0x7f040081;
        public static final int layoutResourceFour = 0x7f04009d;
    }
    public static final class id {
        public static final int viewSw = 0x7f1002bb;
        public static final int nestedParentLayout = 0x7f10020d;
        public static final int resourceIdTwo = 0x7f1002de;
        public static final int tv_content = 0x7f100197;
    }
}
