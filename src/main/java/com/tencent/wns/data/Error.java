/*
 * Maps integer result codes to user-facing message strings through two code-keyed tables filled
 * once in the static initializer: MESSAGES for general and login results and REGISTER_MESSAGES for
 * registration results. getDefaultMessage is the core lookup: it folds codes in a few numeric
 * bands onto one shared entry, then tries the exact code, and finally falls back to
 * OPERATION_FAILED_MESSAGE, so it never returns null. The other lookups build on it:
 * getMessageOrDefault and getMessage prefer the registration table, pickMessage lets a server text
 * win for a small code set, and getLoginMessage consults ConfigManager settings for certain codes.
 */
package com.tencent.wns.data;

import android.util.SparseArray;

import com.tencent.wns.config.ConfigManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Every member is static, and the tables are usable as soon as class initialization finishes, so
 * callers never need an instance.
 */
public final class Error {
    /**
     * Codes are plain ints. Where an _ALT constant shares its value with another (0, 113, 128 to
     * 134, 512), the two are interchangeable, because every lookup here keys on the numeric value
     * alone.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_0_ALT = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_18 = 18;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_48 = 48;
    public static final int CODE_64 = 64;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113_ALT = 113;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_118 = 118;
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;
    public static final int CODE_128_ALT = 128;
    public static final int CODE_128 = 128;
    public static final int CODE_129_ALT = 129;
    public static final int CODE_129 = 129;
    public static final int CODE_130_ALT = 130;
    public static final int CODE_130 = 130;
    public static final int CODE_131_ALT = 131;
    public static final int CODE_131 = 131;
    public static final int CODE_132_ALT = 132;
    public static final int CODE_132 = 132;
    public static final int CODE_133_ALT = 133;
    public static final int CODE_133 = 133;
    public static final int CODE_134_ALT = 134;
    public static final int CODE_134 = 134;
    public static final int CODE_135 = 135;
    public static final int CODE_136 = 136;
    public static final int CODE_137 = 137;
    public static final int CODE_138 = 138;
    public static final int CODE_139 = 139;
    public static final int CODE_140 = 140;
    public static final int CODE_154 = 154;
    public static final int CODE_160 = 160;
    public static final int CODE_161 = 161;
    public static final int CODE_162 = 162;
    public static final int CODE_163 = 163;
    public static final int CODE_200 = 200;
    public static final int CODE_256 = 256;
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    public static final int CODE_272 = 272;
    public static final int CODE_278 = 278;
    public static final int CODE_356 = 356;
    public static final int CODE_510 = 510;
    public static final int CODE_511 = 511;
    public static final int CODE_512_ALT = 512;
    public static final int CODE_512 = 512;
    public static final int CODE_513 = 513;
    public static final int CODE_514 = 514;
    public static final int CODE_515 = 515;
    public static final int CODE_516 = 516;
    public static final int CODE_517 = 517;
    public static final int CODE_518 = 518;
    public static final int CODE_519 = 519;
    @Deprecated
    public static final int CODE_520 = 520;
    public static final int CODE_521 = 521;
    public static final int CODE_522 = 522;
    @Deprecated
    public static final int CODE_523 = 523;
    @Deprecated
    public static final int CODE_524 = 524;
    public static final int CODE_525 = 525;
    public static final int CODE_526 = 526;
    public static final int CODE_527 = 527;
    public static final int CODE_528 = 528;
    @Deprecated
    public static final int CODE_529 = 529;
    public static final int CODE_530 = 530;
    public static final int CODE_531 = 531;
    public static final int CODE_532 = 532;
    public static final int CODE_533 = 533;
    @Deprecated
    public static final int CODE_534 = 534;
    public static final int CODE_535 = 535;
    @Deprecated
    public static final int CODE_536 = 536;
    @Deprecated
    public static final int CODE_537 = 537;
    @Deprecated
    public static final int CODE_538 = 538;
    public static final int CODE_539 = 539;
    @Deprecated
    public static final int CODE_540 = 540;
    public static final int CODE_541 = 541;
    public static final int CODE_542 = 542;
    public static final int CODE_543 = 543;
    public static final int CODE_544 = 544;
    public static final int CODE_545 = 545;
    public static final int CODE_546 = 546;
    public static final int CODE_547 = 547;
    public static final int CODE_548 = 548;
    public static final int CODE_549 = 549;
    public static final int CODE_550 = 550;
    public static final int CODE_551 = 551;
    public static final int CODE_552 = 552;
    public static final int CODE_553 = 553;
    public static final int CODE_554 = 554;
    public static final int CODE_555 = 555;
    public static final int CODE_556 = 556;
    public static final int CODE_557 = 557;
    public static final int CODE_558 = 558;
    public static final int CODE_559 = 559;
    public static final int CODE_560 = 560;
    public static final int CODE_561 = 561;
    @Deprecated
    public static final int CODE_900 = 900;
    public static final int CODE_999 = 999;
    public static final int CODE_562 = 562;
    public static final int CODE_563 = 563;
    public static final int CODE_564 = 564;
    public static final int CODE_565 = 565;
    public static final int CODE_566 = 566;
    public static final int CODE_567 = 567;
    public static final int CODE_568 = 568;
    public static final int CODE_569 = 569;
    public static final int CODE_570 = 570;
    public static final int CODE_571 = 571;
    public static final int CODE_572 = 572;
    public static final int CODE_573 = 573;
    public static final int CODE_574 = 574;
    public static final int CODE_575 = 575;
    public static final int CODE_580 = 580;
    public static final int CODE_581 = 581;
    public static final int CODE_582 = 582;
    public static final int CODE_583 = 583;
    public static final int CODE_584 = 584;
    public static final int CODE_585 = 585;
    public static final int CODE_600 = 600;
    public static final int CODE_601 = 601;
    public static final int CODE_602 = 602;
    public static final int CODE_603 = 603;
    public static final int CODE_604 = 604;
    public static final int CODE_605 = 605;
    public static final int CODE_606 = 606;
    public static final int CODE_607 = 607;
    public static final int CODE_608 = 608;
    public static final int CODE_609 = 609;
    public static final int CODE_610 = 610;
    public static final int CODE_611 = 611;
    public static final int CODE_612 = 612;
    public static final int CODE_613 = 613;
    public static final int CODE_614 = 614;
    public static final int CODE_615 = 615;
    public static final int CODE_1052 = 1052;
    public static final int CODE_1053 = 1053;
    public static final int CODE_1061 = 1061;
    public static final int CODE_1062 = 1062;
    public static final int CODE_1065 = 1065;
    public static final int CODE_1901 = 1901;
    public static final int CODE_1902 = 1902;
    public static final int CODE_1903 = 1903;
    public static final int CODE_1904 = 1904;
    public static final int CODE_1905 = 1905;
    public static final int CODE_1906 = 1906;
    public static final int CODE_1907 = 1907;
    public static final int CODE_1908 = 1908;
    public static final int CODE_1909 = 1909;
    public static final int CODE_1910 = 1910;
    public static final int CODE_1912 = 1912;
    public static final int CODE_1915 = 1915;
    public static final int CODE_1918 = 1918;
    public static final int CODE_1919 = 1919;
    public static final int CODE_1920 = 1920;
    public static final int CODE_1921 = 1921;
    public static final int CODE_1922 = 1922;
    public static final int CODE_1923 = 1923;
    public static final int CODE_1924 = 1924;
    public static final int CODE_1925 = 1925;
    public static final int CODE_1926 = 1926;
    public static final int CODE_1927 = 1927;
    public static final int CODE_1928 = 1928;
    public static final int CODE_1941 = 1941;
    public static final int CODE_1950 = 1950;
    public static final int CODE_1951 = 1951;
    public static final int CODE_1952 = 1952;
    public static final int CODE_1953 = 1953;
    public static final int CODE_1954 = 1954;
    public static final int CODE_2103 = 2103;
    /**
     * getDefaultMessage folds 2400 through 2498 onto the 2400 key. 2499 lies outside that band
     * because the upper test is strict, so it is looked up by its own key.
     */
    public static final int CODE_2400 = 2400;
    public static final int CODE_2499 = 2499;
    public static final int CODE_3013 = 3013;
    public static final int CODE_3020 = 3020;
    /**
     * In getDefaultMessage the 4001 to 4040 codes form four bands of ten (4001–4010, 4011–4020,
     * 4021–4030, 4031–4040), each resolving to its first code's entry, so 4010, 4020, 4030 and
     * 4040 close their bands rather than open the next.
     */
    public static final int CODE_4001 = 4001;
    public static final int CODE_4010 = 4010;
    public static final int CODE_4011 = 4011;
    public static final int CODE_4020 = 4020;
    public static final int CODE_4021 = 4021;
    public static final int CODE_4030 = 4030;
    public static final int CODE_4031 = 4031;
    public static final int CODE_4040 = 4040;
    // Codes for which a message supplied by the server takes precedence
    public static final Set<Integer> RELOGIN_CODES = new HashSet<>();
    /**
     * The fixed texts are stored as Unicode escapes. OPERATION_FAILED_MESSAGE is
     * getDefaultMessage's last-resort result, and getLoginMessage compares and substitutes
     * literals written with the same escape sequences as OPERATION_FAILED_MESSAGE and
     * LOGIN_FAILED_MESSAGE.
     */
    public static final String NETWORK_BUSY_MESSAGE = "\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    public static final String LOGIN_FAILED_MESSAGE = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    public static final String REGISTER_FAILED_MESSAGE = "\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    public static final String OPERATION_FAILED_MESSAGE = "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    public static final String NETWORK_TIMEOUT_MESSAGE = "\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    /**
     * This is a compile-time false constant that getDefaultMessage tests in negated form, so the
     * band folding there always runs.
     */
    public static final boolean FLAG_DISABLED = false;
    /**
     * This is the main code-to-text table. getDefaultMessage dereferences it without a null check,
     * so it must stay non-null; SparseArray.get returns null for a missing key, which callers
     * treat as no entry.
     */
    public static SparseArray<String> MESSAGES;
    /**
     * Only getMessageOrDefault, and through it getMessage, reads this table, and that method
     * tolerates the field being null. Keys 113, 128 and 130 to 134 also appear in MESSAGES with
     * different text, so the lookup a caller picks decides which message appears.
     */
    public static SparseArray<String> REGISTER_MESSAGES;
    /**
     * This is a blank final assigned once in the static block; only the reference is final, the
     * set itself stays mutable.
     */
    public static final Set<Integer> NETWORK_ERROR_CODES;

    /**
     * The server text is returned only when it is non-null and the code is in RELOGIN_CODES (1941,
     * 1950 to 1954). Example: code 1950 with "x" gives "x"; code 513 with "x" ignores it and gives
     * the MESSAGES text for 513; code 1950 with null has no MESSAGES entry and yields
     * OPERATION_FAILED_MESSAGE.
     */
    public static String pickMessage(int code, String serverMessage) {
        if(serverMessage != null && RELOGIN_CODES.contains(code)) {
            return serverMessage;
        } else {
            return getDefaultMessage(code);
        }
    }

    /**
     * The lookup runs in two steps, the registration table first and then the whole
     * getDefaultMessage chain, so the result is never null. Example: 113 yields the
     * REGISTER_MESSAGES text while getDefaultMessage(113) yields the MESSAGES text; 513, absent
     * from the registration table, falls through to its MESSAGES entry.
     */
    public static String getMessageOrDefault(int code) {
        String message = null;
        if(REGISTER_MESSAGES != null) {
            message = REGISTER_MESSAGES.get(code);
        }

        if(message == null) {
            message = getDefaultMessage(code);
        }

        return message;
    }

    /**
     * This is a membership test only, with the int autoboxed for the lookup. 600 is in the set but
     * has no MESSAGES entry, so its message falls back to OPERATION_FAILED_MESSAGE.
     */
    public static boolean isNetworkErrorCode(int code) {
        return NETWORK_ERROR_CODES.contains(code);
    }

    /**
     * Gives the same result as getDefaultMessage; unlike getMessage, it never consults
     * REGISTER_MESSAGES.
     */
    public static String getErrorMessage(int code) {
        return getDefaultMessage(code);
    }

    /**
     * Resolution runs in a fixed order: the band's shared entry, then the exact code's entry, then
     * OPERATION_FAILED_MESSAGE.
     */
    public static String getDefaultMessage(int code) {
        String message = null;
        // Codes inside these ranges share the message of the range's first code
        if(!FLAG_DISABLED) {
            // If the band's first code has no entry, message stays null and the exact-code lookup
            // below still gets its chance. Example: 4015 lies in 4011–4020 and returns the 4011
            // text; 4040 lies in 4031–4040 and returns the 4031 text.
            if(code >= 2400 && code < 2499) {
                message = MESSAGES.get(2400);
            } else if(code >= 4001 && code <= 4010) {
                message = MESSAGES.get(4001);
            } else if(code >= 4011 && code <= 4020) {
                message = MESSAGES.get(4011);
            } else if(code >= 4021 && code <= 4030) {
                message = MESSAGES.get(4021);
            } else if(code >= 4031 && code <= 4040) {
                message = MESSAGES.get(4031);
            }
        }

        // This is reached for codes outside every band, or when a band's shared entry is missing;
        // unknown keys such as 1950 give null here too.
        if(message == null) {
            message = MESSAGES.get(code);
        }

        // The fallback gives a non-null result for any int, including negative codes like -1000,
        // which only REGISTER_MESSAGES holds.
        return message == null ? OPERATION_FAILED_MESSAGE : message;
    }

    /**
     * For 584 the text comes from the ExpireTimeMsg setting; for 585, 1941 and 1950 to 1953 it
     * comes from ReLoginMsg, each with the login-failure literal as default. The cast assumes the
     * stored setting is a String. Other codes, 1954 included, skip the settings entirely.
     */
    public static String getLoginMessage(int code) {
        String message = null;
        switch(code) {
            case 584:
                message = (String) ConfigManager.getInstance().getSettings().get("ExpireTimeMsg", "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                break;
            case 585:
                message = (String)ConfigManager.getInstance().getSettings().get("ReLoginMsg", "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                break;
            case 1941:
            case 1950:
            case 1951:
            case 1952:
            case 1953:
                // As the last case, it needs no break: control leaves the switch either way.
                message = (String)ConfigManager.getInstance().getSettings().get("ReLoginMsg", "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }

        // This covers codes outside the switch and any case where the settings lookup yields null.
        if(message == null) {
            message = getDefaultMessage(code);
        }

        // The literal matches OPERATION_FAILED_MESSAGE's escapes, so the generic fallback is
        // swapped for the login-failure text. Example: 1954 has no entry and is not in the switch,
        // so it returns the login-failure text. equals compares content, so the swap does not
        // depend on which String instance came back.
        if("\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5".equals(message)) {
            message = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
        }

        return message;
    }

    /**
     * This is an alias of getMessageOrDefault, so it prefers REGISTER_MESSAGES; getErrorMessage is
     * the variant that skips that table.
     */
    public static String getMessage(int code) {
        return getMessageOrDefault(code);
    }

    static {
        // Runs once at class load, after the RELOGIN_CODES initializer above, since static
        // initializers execute in source order; all tables are filled before any lookup method can
        // run.
        RELOGIN_CODES.add(1941);
        RELOGIN_CODES.add(1950);
        RELOGIN_CODES.add(1951);
        RELOGIN_CODES.add(1952);
        RELOGIN_CODES.add(1953);
        RELOGIN_CODES.add(1954);
        // The tables are created here rather than at declaration; MESSAGES and REGISTER_MESSAGES
        // are not final, so other code may replace them later.
        MESSAGES = new SparseArray<>();
        REGISTER_MESSAGES = new SparseArray<>();
        NETWORK_ERROR_CODES = new HashSet<>();
        // 513, 516 and 532 in this set also have MESSAGES entries; 600 does not.
        NETWORK_ERROR_CODES.add(600);
        NETWORK_ERROR_CODES.add(513);
        NETWORK_ERROR_CODES.add(516);
        NETWORK_ERROR_CODES.add(532);
        // Entries need not be added in key order (154 comes after 129), since SparseArray keeps
        // keys sorted; a repeated put for the same key would replace the earlier text.
        MESSAGES.put(0, "\u6210\u529f");
        MESSAGES.put(513, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
        MESSAGES.put(514, "网络超时，请稍后重试");
        MESSAGES.put(515, "网络超时，请稍后重试");
        MESSAGES.put(516, "当前网络不可用，请检查网络设置");
        MESSAGES.put(517, "网络繁忙，请稍后重试");
        MESSAGES.put(518, "网络繁忙，请稍后重试");
        MESSAGES.put(519, "当前网络不可用，请检查网络设置");
        MESSAGES.put(521, "网络繁忙，请稍后重试");
        MESSAGES.put(522, "网络繁忙，请稍后重试");
        MESSAGES.put(526, "网络繁忙，请稍后重试");
        MESSAGES.put(527, "网络繁忙，请稍后重试");
        MESSAGES.put(528, "操作超时，请稍后重试");
        MESSAGES.put(532, "网络连接不可用，请重新连接");
        // Many codes share identical text but each holds its own entry, so editing one does not
        // change the others.
        MESSAGES.put(1, "密码错误");
        MESSAGES.put(2, "请输入验证码");
        MESSAGES.put(3, "长时间未操作，请重新登录");
        MESSAGES.put(4, "请输入正确验证码");
        MESSAGES.put(5, "请输入正确用户名/密码");
        MESSAGES.put(6, "请输入正确用户名/密码");
        MESSAGES.put(7, "账号异常，请登录QQ安全中心查看详情");
        MESSAGES.put(8, "无法识别的第三方");
        MESSAGES.put(9, "网络繁忙，请稍后重试");
        MESSAGES.put(10, "网络繁忙，请稍后重试");
        MESSAGES.put(11, "网络繁忙，请稍后重试");
        MESSAGES.put(12, "请输入正确用户名/密码");
        MESSAGES.put(14, "网络繁忙，请稍后重试");
        MESSAGES.put(15, "密码已过期，请重新登录");
        MESSAGES.put(16, "长时间未操作，请重新登录");
        MESSAGES.put(18, "请输入正确用户名/密码");
        MESSAGES.put(32, "您的帐号长期未登录已经冻结，建议您到http://zc.qq.com 申请一个新号码使用。");
        MESSAGES.put(33, "您的帐号由于存在安全风险，已启用临时登录限制，解除限制后即可正常登录。解除地址：\nhttp://aq.qq.com/xz");
        MESSAGES.put(40, "您的帐号暂被冻结，请点击http://aq.qq.com/007查看详情");
        MESSAGES.put(41, "您的QQ号码服务已到期，\n请尽快点击http://haoma.qq.com/expire/续费。\n固定电话拨打16885886可快捷续费");
        MESSAGES.put(42, "您的帐号已锁定，解锁请查看http://aq.qq.com/mp?id=1&source_id=2040");
        MESSAGES.put(43, "请输入正确用户名/密码");
        MESSAGES.put(44, "请输入正确用户名/密码");
        MESSAGES.put(48, "账号异常，请登录QQ安全中心查看详情");
        MESSAGES.put(113, "账号异常，请登录QQ安全中心查看详情");
        MESSAGES.put(128, "账号异常，请登录QQ安全中心查看详情");
        MESSAGES.put(129, "网络繁忙，请稍后重试");
        MESSAGES.put(154,"网络繁忙，请稍后重试");
        MESSAGES.put(130, "请输入正确用户名/密码");
        MESSAGES.put(131, "请输入正确用户名/密码");
        MESSAGES.put(132, "网络繁忙，请稍后重试");
        MESSAGES.put(133, "网络繁忙，请稍后重试");
        MESSAGES.put(134, "网络繁忙，请稍后重试");
        MESSAGES.put(160, "请输入短信验证码");
        MESSAGES.put(161, "请输入短信验证码");
        MESSAGES.put(162, "请输入短信验证码");
        MESSAGES.put(163, "请输入短信验证码");
        // SparseArray accepts negative keys; -1000 resolves only through getMessageOrDefault or
        // getMessage, since MESSAGES has no such key.
        REGISTER_MESSAGES.put(-1000, "网络超时，请稍后重试");
        REGISTER_MESSAGES.put(112, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(111, "手机号码错误");
        REGISTER_MESSAGES.put(113, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(114, "下发短信验证码失败");
        REGISTER_MESSAGES.put(115, "达到最大频率限制");
        REGISTER_MESSAGES.put(116, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(117, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(118, "短信验证失败");
        REGISTER_MESSAGES.put(119, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(120, "该手机号近期注册多次，请更换手机号或过段时间再来");
        REGISTER_MESSAGES.put(121, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(122, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(123, "网络繁忙，请稍后重试");
        REGISTER_MESSAGES.put(124, "网络繁忙，请稍后重试");
        REGISTER_MESSAGES.put(125, "网络繁忙，请稍后重试");
        REGISTER_MESSAGES.put(126, "密码安全系数较低，可尝试用字母、数字、符号的组合");
        REGISTER_MESSAGES.put(127, "错误的国家地区");
        REGISTER_MESSAGES.put(128, "该语言暂不支持");
        REGISTER_MESSAGES.put(130, "达到短信发送最大次数限制");
        REGISTER_MESSAGES.put(131, "达到短信验证码最大次数限制");
        REGISTER_MESSAGES.put(132, "达到失败重试最大次数");
        REGISTER_MESSAGES.put(133, "绑定失败");
        REGISTER_MESSAGES.put(134, "解绑失败");
        REGISTER_MESSAGES.put(135, "注册失败：已经注册过帐号");
        REGISTER_MESSAGES.put(136, "注册失败，请稍后重试");
        REGISTER_MESSAGES.put(137, "该邮箱安全系数较低，请更换");
        REGISTER_MESSAGES.put(138, "发送激活邮件失败");
        REGISTER_MESSAGES.put(139, "绑定邮箱失败");
        REGISTER_MESSAGES.put(140, "该邮箱安全系数较低，请更换");
        REGISTER_MESSAGES.put(200, "注册失败，请稍后重试");
        // General-table entries resume after the registration block; the order between the two
        // tables has no effect on lookups.
        MESSAGES.put(256, "网络繁忙，请稍后重试");
        MESSAGES.put(263, "网络繁忙，请稍后重试");
        MESSAGES.put(264, "请输入正确用户名/密码");
        MESSAGES.put(272, "密码票据丢失或格式错误");
        MESSAGES.put(1907, "密码已修改，请重新输入密码");
        // Only the first code of each 4001 to 4040 band needs an entry here, because
        // getDefaultMessage maps the whole band onto it.
        MESSAGES.put(4001, "该号码异常，存在安全风险，请定期修改密码");
        MESSAGES.put(4011, "该网络异常，请一段时间后再试");
        MESSAGES.put(4021, "该版本异常，请更新到最新版本");
        MESSAGES.put(4031, "该操作已过期");
        MESSAGES.put(583, "");
        // getDefaultMessage and getMessage return this entry directly, but getLoginMessage(585)
        // reaches it only when the ReLoginMsg setting lookup gives null.
        MESSAGES.put(585, "登录态异常，请重新登录");
        MESSAGES.put(601, "解包失败");
    }
}
