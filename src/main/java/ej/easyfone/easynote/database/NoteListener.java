package ej.easyfone.easynote.database;

/**
 * 当笔记发生改变的时候的回调处理
 */
public interface NoteListener
{
	/**
	 * 笔记发生改变的时候通知
	 */
	void onNoteChanged(Object info, int state);

}
