package ej.xnote.net

/** The drive's upload host (backups upload through it; nothing here calls it). */
interface BaiduPanUploadHttpService
