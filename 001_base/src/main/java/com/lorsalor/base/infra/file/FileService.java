/*
 * Declares the two steps of storing an uploaded file: save it to a temporary area, then copy it
 * onward.
 */
package com.lorsalor.base.infra.file;

/**
 * ファイル関連処理を提供します。
 * 
 */
public interface FileService {
    public void saveAsTemp(final SavedFile savedFile);

    public void copyFromTemp(final SavedFile savedFile);
}
