package ej.xnote.weight;

/** The tag menu's rows. */
public class MainTagsMenuAdapter {
    /** A tag with the count of its notes; choose marks the note's current tag. */
    public static class TagModel {
        public long id;
        public String name;
        public int color;
        public int count;
        public boolean choose;
        public String userId;
        public long updateTime;
        public int deleteState;

        /**
         * Arguments follow field order; updateView passes count 0 and choose false.
         */
        public TagModel(long id, String name, int color, int count, boolean choose, String userId, long updateTime, int deleteState) {
            this.id = id;
            this.name = name;
            this.color = color;
            this.count = count;
            this.choose = choose;
            this.userId = userId;
            this.updateTime = updateTime;
            this.deleteState = deleteState;
        }

        public boolean isChoose() { return choose; }

        public void setChoose(boolean choose) { this.choose = choose; }
    }
}
