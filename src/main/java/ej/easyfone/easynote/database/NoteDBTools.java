/*
 * Queues note events from any thread and delivers them to registered NoteListener objects on the
 * Android main thread. Each setTask method appends a DBActionMessage under taskLock and wakes the
 * background thread started in the constructor. That thread drains the queue and hands each
 * message to refreshNoteInfo, which posts it to a main-looper Handler. The handler then calls
 * propNoteChanged, which passes obj and the action value to every listener. States are 1 for a
 * changed note, 2 for import finished, with null info, and 3 for a deleted note. The one instance
 * is created lazily by getInstance.
 */
package ej.easyfone.easynote.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 和笔记操作相关的工具函数
 *
 */
public final class NoteDBTools
{
	/**
	 * 任务：笔记列表内容变化
	 */
	private static final int TASK_NOTE_CHANGED = 0;

	/**
	 * 任务：笔记数据导入完成
	 */
	private static final int TASK_NOTE_IMPORT_OVER = 1;

	/**
	 * 任务：删除某个笔记
	 */
	private static final int TASK_NOTE_DELETE = 2;

	/**
	 * 待执行的任务列表
	 */
	private List<DBActionMessage> taskList = new ArrayList<>();
	/**
	 * Guards taskList and is also the monitor that the worker thread waits on. Every enqueue calls
	 * notify on it.
	 */
	private final Object taskLock = new Object();
	/**
	 * Held while listeners are called on the main thread, so add, remove and clear calls from
	 * other threads wait until a dispatch pass ends.
	 */
	private final Object callbackLock = new Object();
	private static NoteDBTools tools;

	private CopyOnWriteArrayList<NoteListener> noteCallbacks = new CopyOnWriteArrayList<>();
	/**
	 * 通知回调，当前数据变化通知
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// arg1 为消息处理动作：1 变化，2 导入完成，3 删除
			switch (msg.arg1)
			{
				// arg1 carries the DBActionMessage action, so 1, 2 and 3 are the changed,
				// import-finished and delete states set by the setTask methods. Any other value is
				// dropped.
				case 1:
					propNoteChanged(msg.obj, msg.arg1);
					break;
				case 2:
					propNoteChanged(msg.obj, msg.arg1);
					break;
				case 3:
					propNoteChanged(msg.obj, msg.arg1);
					break;
			}
		}
	};

	private NoteDBTools()
	{
		Thread taskThread = new Thread()
		{
			@Override
			public void run()
			{
				while (true)
				{
					synchronized (taskLock)
					{
						// Drains the queue oldest first while holding taskLock, so enqueuing
						// threads block until the pass ends. Because the size is checked before
						// waiting, tasks added before the wait are still handled.
						while (taskList.size() > 0)
						{
							DBActionMessage message = taskList.get(0);
							taskList.remove(message);
							switch (message.id)
							{
								case TASK_NOTE_DELETE:
									refreshNoteInfo(message.obj, message.action);
									break;
								case TASK_NOTE_CHANGED:
									refreshNoteInfo(message.obj, message.action);
									break;
								case TASK_NOTE_IMPORT_OVER:
									refreshNoteInfo(message.obj, message.action);
									break;
							}
						}
						try
						{
							taskLock.wait();
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		};
		taskThread.start();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance and start only one
	 * worker thread.
	 */
	public static synchronized NoteDBTools getInstance()
	{
		if (tools == null)
		{
			tools = new NoteDBTools();
		}
		return tools;
	}

	/**
	 * 通知数据变化
	 *
	 * @param info
	 * @param state
	 */
	private void propNoteChanged(Object info, int state)
	{
		synchronized (callbackLock)
		{
			// CopyOnWriteArrayList iterates over a snapshot, so a listener that adds or removes
			// callbacks inside onNoteChanged does not change the current pass.
			for (NoteListener noteCallback : noteCallbacks)
			{
				noteCallback.onNoteChanged(info, state);
			}
		}
	}

	private void refreshNoteInfo(Object info, int state)
	{
		Message message = Message.obtain();
		message.obj = info;
		message.arg1 = state;
		handler.sendMessage(message);
	}

	/**
	 * 添加笔记变动任务
	 *
	 * @param noteID
	 */
	public void setTaskNoteChanged(Integer noteID)
	{
		synchronized (taskLock)
		{
			taskList.add(new DBActionMessage(TASK_NOTE_CHANGED, 1, noteID));
			taskLock.notify();
			taskLog(TASK_NOTE_CHANGED);
		}
	}

	/**
	 * 添加笔记删除任务
	 *
	 * @param noteID
	 */
	public void setTaskNoteDelete(Integer noteID)
	{
		synchronized (taskLock)
		{
			taskList.add(new DBActionMessage(TASK_NOTE_DELETE, 3, noteID));
			taskLock.notify();
			taskLog(TASK_NOTE_DELETE);
		}
	}

	/**
	 * 添加笔记导入完成
	 */
	public void setTaskNoteImportOK()
	{
		synchronized (taskLock)
		{
			taskList.add(new DBActionMessage(TASK_NOTE_IMPORT_OVER, 2, null));
			taskLock.notify();
			taskLog(TASK_NOTE_IMPORT_OVER);
		}
	}

	/**
	 * 添加笔记改变回调
	 *
	 * @param callback
	 */
	public void addNoteCallback(NoteListener callback)
	{
		synchronized (callbackLock)
		{
			// Skips duplicates, so a listener registered twice is still called only once per
			// event.
			if (!noteCallbacks.contains(callback))
			{
				noteCallbacks.add(callback);
			}
		}
	}

	/**
	 * 删除对应的回调
	 *
	 * @param callback
	 */
	public void removeNoteCallback(NoteListener callback)
	{
		synchronized (callbackLock)
		{
			if (noteCallbacks.contains(callback))
			{
				noteCallbacks.remove(callback);
			}
		}
	}

	/**
	 * 删除所有的回调
	 */
	public void removeAllCallback()
	{
		synchronized (callbackLock)
		{
			noteCallbacks.clear();
		}
	}

	private void taskLog(int task)
	{
		String taskName = "未知操作";
		switch (task)
		{
			case TASK_NOTE_CHANGED:
				taskName = "NOTE CHANGED";
				break;
			case TASK_NOTE_IMPORT_OVER:
				taskName = "NOTE IMPORT OVER";
				break;
			case TASK_NOTE_DELETE:
				taskName = "NOTE DELETE";
				break;
		}
		Log.i("Holiday", "新建任务： " + taskName);
	}

}
