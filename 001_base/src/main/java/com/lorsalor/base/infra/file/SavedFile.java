package com.lorsalor.base.infra.file;

import java.io.File;
import java.io.Serializable;

/**
 * 保存されたファイルを表します。
 * 
 */
public interface SavedFile extends Serializable {
    /**
     * 指定されたディレクトリにファイルを保存します。
     * @param directory 保存先ディレクトリ
     */
    public void save(final File directory);

    /**
     * 指定されたディレクトリにファイルをコピーします。
     * @param directory コピー先ディレクトリ
     */
    public void copy(final File directory);

    /**
     * 保存により新たに作成されたファイルを削除します。
     * 保存前から存在していたファイルは削除しません。
     */
    public void deleteIfAlreadySaved();
}
