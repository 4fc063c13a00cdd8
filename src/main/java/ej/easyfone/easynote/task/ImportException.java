/*
 * Checked exception for import failures, carrying an integer code for the stage that failed.
 */
package ej.easyfone.easynote.task;

/**
 * 该异常为数据导入过程中发生的异常
 */
public class ImportException extends Exception{

    public static interface ImportExceptionType{
        public static final int FILE_ERROR=0x01;  //导入的文件错误或损坏
        public static final int FILE_OPEN_ERROR=0x02;  //文件解压失败
        public static final int ANALYSIS_ERROR=0x03;  //json文件解析失败
        public static final int FILE_NOT_EXIST=0x04;  //文件不存在
        public static final int FILE_IMPOST_ERROR=0x05;  //文件导入数据库失败

    }
    private int type;

    public int getType() {
        return type;
    }

    /**
     * Returns this so the code can be set inline when creating the exception; type stays 0 if
     * never set.
     */
    public ImportException setType(int type) {
        this.type = type;
        return this;
    }

    public ImportException(String msg){
        super(msg);
    }
}
