/*
 * Carries one queued note task: id picks the task type, action becomes the listener state, and obj
 * holds the note payload.
 */
package ej.easyfone.easynote.database;

/**
 * 笔记 和 线程 之间通信的消息
 *
 */
public class DBActionMessage
{
	/**
	 * 消息类型
	 */
	int id;
	/**
	 * 消息处理动作
	 */
	int action;
	/**
	 * 消息对象
	 */
	Object obj;

	DBActionMessage(int id)
	{
		this.id = id;
	}
	DBActionMessage(int id, int action, Object obj)
	{
		this.id = id;
		this.action = action;
		this.obj = obj;
	}

	DBActionMessage(int id, Object obj)
	{
		this.id = id;
		this.obj = obj;
	}
}
