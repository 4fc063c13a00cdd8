/*
 * Builds the text of a counting dialog whose message is recomputed from the stored text and, when
 * they are set, the checklist items.
 */
package ej.xnote.weight;

/** Shows the word count of a text (and of a checklist's items): characters, characters without blanks, lines. */
public class WordCountDialogFragment extends TextDialogFragment {
    private String text = "";
    private java.util.List<ej.xnote.vo.CheckItem> checkItems;

    public String getWord() { return text; }

    public java.util.List<ej.xnote.vo.CheckItem> getCheckItems() { return checkItems; }

    public void setCheckItems(java.util.List<ej.xnote.vo.CheckItem> checkItems) {
        this.checkItems = checkItems;
        // Recounts with the stored text so that the message includes the new items, so the two
        // setters can be called in either order.
        setWord(text);
    }

    public void setWord(String word) {
        text = word;
        if (checkItems != null) {
            StringBuilder all = new StringBuilder(word);
            // Items are joined with a newline, with none before the first item when the text is
            // empty.
            for (ej.xnote.vo.CheckItem item : checkItems) all.append(all.length() > 0 ? "\n" : "").append(item.checkContent);
            word = all.toString();
        }
        int blank = 0;
        // Newlines count as whitespace. E.g. "ab c" with item "d" gives "ab c\nd": 6 characters, 4
        // without blanks and 2 paragraphs. Empty text gives 0 paragraphs.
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
