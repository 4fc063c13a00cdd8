package ej.easyfone.easynote.common;

/** The same listener under the name the main screen and the "+" menu use. */
public abstract class DebouncedClickListener extends RejectFirstClickListener {
    public DebouncedClickListener(int delay) {
        super(delay);
    }
}
