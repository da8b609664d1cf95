/*
 * Holds one uploaded multipart file and writes it to disk in two steps. save transfers the upload
 * into a directory (the temp area in FileServiceImpl) and records where it went. copy duplicates
 * that recorded file into another directory, and deleteIfAlreadySaved removes what save created.
 * Subclasses shape the layout through getSubDirectoryName and the name getters. Both save and copy
 * place the file under parent/subdirectory/name and reject a result that resolves outside the
 * given parent. The three public operations are synchronized because they share localSavedFile and
 * fileAlreadyExists.
 */
package com.lorsalor.base.infra.file;

import com.lorsalor.base.exception.SystemException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * SpringのMultipartFileファイルをSavedFileとするためのラッパーです。
 * 
 */
public class MultipartSavedFile implements SavedFile {
    private static final Log LOG = LogFactory.getLog(MultipartSavedFile.class);

    /** 保有するMultipartFile.*/
    protected MultipartFile multipartFile;

    /** tempDirectoryに保存されたファイル.*/
    private File localSavedFile;

    /** ファイルが既に存在していた場合true.*/
    private boolean fileAlreadyExists;

    private static final long serialVersionUID = -5559198326662983816L;

    /**
     * コンストラクタ。
     * @param multipartFile ラップするMultipartFile
     */
    public MultipartSavedFile(final MultipartFile multipartFile) {
        this.multipartFile = multipartFile;
    }

    /**
     * True only after save has run and the file is still on disk; copy depends on this.
     */
    private boolean isFileSaved() {
        return localSavedFile != null && localSavedFile.exists();
    }

    /* (非 Javadoc)
     * @see com.lorsalor.base.infra.file.SavedFile#save(java.io.File)
     */
    @Override
    public synchronized void save(final File directory) {
        // An empty upload, where no file was chosen or the file has no content, is refused before
        // any directory is created.
        if (!isUploaded()) {
            throw new IllegalStateException("File has NOT bean uploaded. Please validate"
                + " that file has bean uploaded!!");
        }

        final File targetDir = makeSubDirectory(directory);
        final File saveFile = new File(targetDir, getSaveFileName());
        // The name comes from the client's original filename, so the canonical check rejects names
        // such as ../x that leave the directory before it is kept as localSavedFile.
        checkInsideDirectory(directory, saveFile);
        // The path is recorded before the transfer, so if transferTo fails the object still points
        // at it and a later deleteIfAlreadySaved can try to clean up.
        localSavedFile = saveFile;

        // 既にファイルが存在していた場合、後でファイルとディレクトリを削除しないようにする
        fileAlreadyExists = localSavedFile.exists();

        try {
            multipartFile.transferTo(localSavedFile);
        } catch (IOException e) {
            throw new SystemException("Failed to transfer uploaded file to " + localSavedFile, e);
        }
    }

    /* (非 Javadoc)
     * @see com.lorsalor.base.infra.file.SavedFile#copy(java.io.File)
     */
    @Override
    public synchronized void copy(final File directory) {
        if (!isFileSaved()) {
            throw new IllegalStateException("File has NOT bean saved. " + "Please save file before copy.");
        }

        // The subdirectory is created under the copy target too, so the copy mirrors the layout of
        // the saved file.
        final File targetDir = makeSubDirectory(directory);
        final File copyFile = new File(targetDir, getCopyFileName());
        checkInsideDirectory(directory, copyFile);
        try {
            FileUtils.copyFile(localSavedFile, copyFile);
        } catch (IOException e) {
            throw new SystemException("Failed to copy from " + localSavedFile + " to " + copyFile, e);
        }
    }

    /* (非 Javadoc)
     * @see com.lorsalor.base.infra.file.SavedFile#deleteIfAlreadySaved()
     */
    @Override
    public synchronized void deleteIfAlreadySaved() {
        // Nothing is removed if save never ran, or if the file already existed before save
        // overwrote it, so data that was already there survives.
        if (localSavedFile != null && !fileAlreadyExists) {
            delete(localSavedFile);
            if (getSubDirectoryName() == null) {
                // サブディレクトリ名がnullの場合は親ディレクトリを残す
                return;
            }
            // File.delete cannot remove a non-empty directory, so if other files share the
            // subdirectory this only logs the failure.
            delete(localSavedFile.getParentFile());
        }
    }

    private static void checkInsideDirectory(final File directory, final File file) {
        try {
            String basePath = directory.getCanonicalPath();
            // The trailing separator limits prefix matches to whole path segments. With base
            // /data/temp, a file at /data/temp2/a.jpg would pass a plain startsWith check but
            // fails against /data/temp/.
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new SystemException("File is outside of directory " + directory + ": " + file);
            }
        } catch (IOException e) {
            throw new SystemException("Failed to resolve path: " + file, e);
        }
    }

    private static void delete(final File file) {
        if (!file.delete()) {
            LOG.info("Failed to delete file:" + file);
        }
    }

    private File makeSubDirectory(final File parentDirectory) {
        String subDirectory = getSubDirectoryName();
        if (subDirectory == null) {
            return parentDirectory;
        }
        File targetDir = new File(parentDirectory, subDirectory);
        // An existing subdirectory is reused rather than treated as an error; otherwise mkdirs
        // creates it along with any missing parents.
        if (targetDir.exists()) {
            LOG.info("Directory already exists: " + targetDir);
            return targetDir;
        }
        if (!targetDir.mkdirs()) {
            throw new SystemException("Failed to make directory :" + targetDir);
        }
        return targetDir;
    }

    /**
     * ファイルがアップロードされているかどうかを返します。
     * @return アップロードされていればtrue
     */
    protected boolean isUploaded() {
        return !multipartFile.isEmpty();
    }

    /**
     * サブディレクトリ名を返します。
     * @return null
     */
    protected String getSubDirectoryName() {
        return null;
    }

    /**
     * ファイル名を返します。
     * @return MultipartFileのOriginalFileName
     */
    protected String getFileName() {
        return multipartFile.getOriginalFilename();
    }

    /**
     * savedファイルのファイル名を返します。
     * @return {@link #getFileName()}
     */
    protected String getSaveFileName() {
        return getFileName();
    }

    /**
     * Copyファイルのファイル名を返します。
     * @return {@link #getFileName()}
     */
    protected String getCopyFileName() {
        return getFileName();
    }

    /**
     * ファイルの拡張子を返します。
     * @return MultipartFileのOriginalFileNameから取得した拡張子
     */
    protected String getExtension() {
        final String originalFilename = multipartFile.getOriginalFilename();
        // The extension is the text after the last dot: "a.tar.gz" gives "gz", ".bashrc" gives
        // "bashrc", and "README" gives null.
        final int lastIndex = originalFilename.lastIndexOf('.');

        if (lastIndex < 0) {
            return null;
        }
        return originalFilename.substring(lastIndex + 1);
    }

    /**
     * 保存されたファイルのパスを返します。
     * @return ファイルパス
     */
    protected final String getFilePath() {
        if (!isUploaded()) {
            return null;
        }
        // Builds a path relative to the target directory: subdirectory "12" and name "a.jpg" give
        // "/12/a.jpg", and a null subdirectory gives "/a.jpg". This one uses getFileName, so it
        // differs from getSaveFilePath and getCopyFilePath only when a subclass overrides those
        // name getters.
        return "/" + (getSubDirectoryName() == null ? "" : getSubDirectoryName() + "/") + getFileName();
    }

    /**
     * copyしたファイルのパスを返します。
     * @return ファイルパス
     */
    protected final String getCopyFilePath() {
        if (!isUploaded()) {
            return null;
        }
        return "/" + (getSubDirectoryName() == null ? "" : getSubDirectoryName() + "/") + getCopyFileName();
    }

    /**
     * saveしたファイルのパスを返します。
     * @return ファイルパス
     */
    protected final String getSaveFilePath() {
        if (!isUploaded()) {
            return null;
        }
        return "/" + (getSubDirectoryName() == null ? "" : getSubDirectoryName() + "/") + getSaveFileName();
    }
}
