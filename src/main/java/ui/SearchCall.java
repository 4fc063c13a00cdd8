package ui;

/** Told the search text whenever the search bar searches. */
public interface SearchCall {
    /**
     * keyword is the bar's whole current text, and it can be empty.
     */
    void onSearch(String keyword);
}
