package ej.xnote.weight;

/** Shows the word count of a text: characters, characters without blanks, lines. */
public class WordCountDialogFragment extends TextDialogFragment {
    public void setWord(String word) {
        int blank = 0;
        int lines = word.isEmpty() ? 0 : 1;
        for (char c : word.toCharArray()) {
            if (Character.isWhitespace(c)) blank++;
            if (c == '\n') lines++;
        }
        title = "字数统计";
        message = "字符数：" + word.length() + "\n字符数（不计空格）：" + (word.length() - blank) + "\n段落数：" + lines;
    }

    @Override
    protected boolean hasCancel() { return false; }
}
