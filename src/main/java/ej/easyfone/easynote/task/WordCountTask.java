/*
 * Counts the characters of a text by kind on whichever thread runs it, then reports the totals to
 * a Handler. Han ideographs, ASCII letters and digits count as words, and two Unicode blocks plus
 * ASCII symbol ranges count as punctuation. Spaces are counted, and line feeds mark paragraphs.
 * The results go out as two messages, so a receiver needs both to see every count.
 */
package ej.easyfone.easynote.task;

import android.os.Handler;
import android.os.Message;

import ej.easyfone.easynote.Utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 负责计算字数
 */
public class WordCountTask implements Runnable {

    /**
     * Values for Message.what that let the receiver tell the two result messages apart; the first
     * carries words and paragraphs, the second punctuation and spaces.
     */
    public final static byte CHECK_WORD_COUNT_PART_ONE = 80;
    public final static byte CHECK_WORD_COUNT_PART_TWO = 81;
    private Handler handler;
    private String words;


    public WordCountTask(Handler handler, String words) {
        this.handler = handler;
        this.words = words;
    }

    @Override
    public void run() {
        int mWordCount = 0; // 记录汉字、字母和数字的个数
        int duanLuo = 0; // 记录段落数
        int bds = 0; // 记录标点符号数
        int spaces = 0; // 记录空格数
        boolean isEnterLast = false;
        // Any non-empty text starts at one paragraph, and each line feed that is not the final
        // character adds one, so "a\nb\n" gives 2 paragraphs with isEnterLast true.
        if (words.length() > 0)
            duanLuo = 1;
        char[] chars = words.toCharArray();

        // Each character is tested against the ideograph range first, then against FE30–FFA0
        // (counted as punctuation), and only then against the ASCII ranges below.
        Pattern pHZ = Pattern.compile("[\u4e00-\u9fa5]");
        Pattern pBD = Pattern.compile("[\uFE30-\uFFA0]");

        LogUtils.i("WordCountTask", "words--> " + words);

        for (int i = 0; i < chars.length; i++) {

            // The matcher runs on a one-character string, so a surrogate pair is tested as two
            // separate chars.
            Matcher m = pHZ.matcher(chars[i] + "");
            if (m.matches()) {
                mWordCount++;
            } else {
                Matcher m1 = pBD.matcher(chars[i] + "");
                if (m1.matches()) {
                    LogUtils.i("WordCountTask", "chinese--> 标点符号");
                    bds++;
                } else {
                    // 10 is a line feed and 32 a space; a char that fits no branch (tab, carriage
                    // return, accented letter) is counted nowhere.
                    int ascII = chars[i];
                    if (ascII == 10) {
                        if (i == chars.length - 1)
                            isEnterLast = true;
                        else
                            duanLuo++;
                    } else if (ascII == 32) {
                        spaces++;
                    } else if (ascII <= '/' && ascII >= '!') {
                        bds++;
                    } else if (ascII <= '9' && ascII >= '0') {
                        mWordCount++;
                    } else if (ascII <= '@' && ascII >= ':') {
                        bds++;
                    } else if (ascII <= 'Z' && ascII >= 'A') {
                        mWordCount++;
                    } else if (ascII <= 'z' && ascII >= 'a') {
                        mWordCount++;
                    } else if (ascII <= 127 && ascII >= '{') {
                        bds++;
                    }
                }
            }
        }
        LogUtils.i("WordCountTask", "mWordCount:" + mWordCount);
        LogUtils.i("WordCountTask", "duanLuo:" + duanLuo);
        LogUtils.i("WordCountTask", "bds:" + bds);
        LogUtils.i("WordCountTask", "spaces:" + spaces);

        // With a null handler the counts are computed and logged but never delivered.
        if (handler != null) {
            Message message = new Message();
            message.what = CHECK_WORD_COUNT_PART_ONE;
            message.arg1 = mWordCount;
            message.arg2 = duanLuo;
            // isEnterLast is boxed into a Boolean, so the receiver has to cast obj back.
            message.obj = isEnterLast;
            handler.sendMessage(message);

            message = new Message();
            message.what = CHECK_WORD_COUNT_PART_TWO;
            message.arg1 = bds;
            message.arg2 = spaces;
            // obj holds mWordCount + bds as an Integer; for "Hi, 你好" that is 4 + 1 = 5.
            message.obj = mWordCount + bds;
            handler.sendMessage(message);
        }
    }
}
