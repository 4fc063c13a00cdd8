/*
 * Text helpers for the note editor: soft-keyboard control, clipboard copy, title and search-term
 * derivation, web search and character classification. Length caps in checkTitle and getSearchWord
 * are counted in GB2312 bytes, where an ASCII character takes one byte and a Chinese character
 * two, and they fall back to plain character counts if that charset cannot be used.
 */
package ej.easyfone.easynote.Utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import ej.easyjoy.easynote.R;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordUtils {

    //    设置软键盘控制
    public static void setEditTextCLickKeyboard(Activity activity, EditText editText, boolean isClickKeyboard) {
        // The window hides the keyboard first; the reflective call then sets whether focusing the
        // field opens it, so false lets the field take focus and show a cursor with no keyboard.
        // Any reflection failure is only logged, and the window mode stays set.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, isClickKeyboard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    显示软键盘
    public static void showKeyboard(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, e.g. by
            // hideKeyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    //    隐藏软键盘
    public static void hideKeyboard(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token, so the field must be attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyClip(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // 将文本内容放到系统剪贴板里。
            ClipData mClipData = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(mClipData);
            Toast.makeText(context, context.getResources().getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    public static String checkTitle(String title, String content) {
        // A non-empty title is returned as is; otherwise one is built from content, which must
        // then be non-null.
        if (TextUtils.isEmpty(title)) {
            content = content.trim();
            if (content.length() > 32) {
                content = content.substring(0, 32);
            }
            char[] ds = content.toCharArray();
            int mIndex = content.length();
            // mIndex ends at the last newline within the first 32 characters: for a, b, newline,
            // c, d, newline, e, f it is 5, so data keeps the first five characters.
            for (int i = 0; i < ds.length; i++) {
                if (ds[i] == '\n') {
                    mIndex = i;
                }
            }
            String data = content.substring(0, mIndex);

            try {
                // Under 32 bytes the text is kept whole; otherwise 32 bytes are decoded and the
                // last character is dropped, since the cut can split a two-byte character. E.g. 20
                // Chinese characters encode to 40 bytes; 32 bytes decode to 16 characters and 15
                // remain.
                byte[] midbytes = data.getBytes("gb2312");
                if (midbytes.length < 32) {
                    title = data;
                } else {
                    byte[] mByte = new byte[32];
                    System.arraycopy(midbytes, 0, mByte, 0, 32);
                    String mData = new String(mByte, "gb2312");
                    mData = mData.substring(0, mData.length() - 1);
                    Log.i("getSearchWord", "mData:" + mData);
                    title = mData;

                }
            } catch (Exception e) {
                e.printStackTrace();
                //创建笔记的时候取title规则，超过15个字符强制性截取
                int index = NoteUtils.getSplitCharIndex(data);
                // Reached only if the charset is unavailable: an index from getSplitCharIndex
                // between 0 and 14 cuts there, a text of at most 15 characters with index -1 is
                // kept whole, and anything else is cut to 15 characters.
                if (index > -1 && index < 15) {
                    title = data.substring(0, index);
                } else if (index < 15 && (index != -1 || data.length() <= 15)) {
                    title = data;
                } else {
                    title = data.substring(0, 15);
                }

            }
        }
        return title;
    }

    public static String getSearchWord(String data) {
        try {
            byte[] midbytes = data.getBytes("gb2312");
            // Text of 64 or more GB2312 bytes is cut to 64 bytes, decoded, and its last character
            // dropped, as in checkTitle; shorter text is returned unchanged.
            if (midbytes.length >= 64) {
                byte[] mByte = new byte[64];
                System.arraycopy(midbytes, 0, mByte, 0, 64);
                String mData = new String(mByte, "gb2312");

                mData = mData.substring(0, mData.length() - 1);
                Log.i("getSearchWord", "mData:" + mData);
                data = mData;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback without the charset keeps the first 14 characters of any text longer
            // than 15.
            if (data.length() > 15) {
                data = data.substring(0, 14);
            }
        }
        return data;
    }

    public static void searchByWeb(Context context, String searchWord) {
        String locale = context.getResources().getConfiguration().locale.getCountry();
        String URL = "https://www.google.com/search?q=";
        // The upper-cased country code of the configured locale picks the endpoint: ZH or CN
        // selects the second URL, and any other code the first.
        if (locale.toUpperCase().equals("ZH") || locale.toUpperCase().equals("CN")) {
            URL = "http://www.baidu.com/s?wd=";
        }
        // The term is URI-encoded; any failure to start an activity, such as having no handler, is
        // only logged.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(URL + Uri.encode(searchWord));
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSearchWordByIntent(Intent intent) {
        // Empty string for a null intent, but null when the extra is missing.
        return intent == null ? "" : intent.getStringExtra("search_key_word");
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Counts as Chinese any CJK ideograph, and also general punctuation, CJK punctuation and
        // half- and full-width forms, so a full-width comma returns true.
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    public static boolean isRightChar(char c) {
        return isChinese(c) || isWord(c);
    }

    public static boolean isWord(char c) {
        // Without the Unicode character-class flag, the word class matches only ASCII letters,
        // digits and underscore; the pattern is compiled on every call.
        String regEx = "[\\w]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher("" + c);
        return m.matches();
    }

    public static int getWordCount(String data) {
        int count = 0;
        char[] mData = data.toCharArray();
        for (int i = 0; i < mData.length; i++) {
            Log.i("getWordCount", "---i---" + i);
            if (isRightChar(mData[i])) {
                if (isChinese(mData[i])) {
                    Log.i("getWordCount", "---CJK---");
                } else {
                    Log.i("getWordCount", "---ABC---");
                }
            } else {
                Log.i("getWordCount", "---sign---");
            }
        }
        return count;
    }

    public static int getWordNumber(String mWords) {
        int mWordCount=0 ;
        char[] mChars=mWords.toCharArray();
        // Counts characters from U+4E00 to U+9FA5 plus ASCII digits and letters; spaces,
        // punctuation and underscore are skipped. E.g. a, b, space, 1, 2, a full-width comma and
        // two ideographs give 6.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        for(int i=0;i<mChars.length;i++){
            Matcher m = p.matcher("" + mChars[i]);
            if (m.matches()) {
                mWordCount++;
            }else{
                int ascII=(int)mChars[i];
                // Codes 48-57 are digits, 65-90 upper-case letters and 97-122 lower-case letters.
                if(ascII<=57&&ascII>=48){
                    mWordCount++;
                }else if(ascII<=90&&ascII>=65){
                    mWordCount++;
                }else if(ascII<=122&&ascII>=97){
                    mWordCount++;
                }
            }
        }
        return mWordCount;
    }

}
