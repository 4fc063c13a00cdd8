package ej.xnote.vo

/** The speech service's answer to a conversion request: code 0 and the task's id when accepted, else why not. */
class AudioConvertTaskResult(val code: Int, val taskId: String?, val message: String?)
