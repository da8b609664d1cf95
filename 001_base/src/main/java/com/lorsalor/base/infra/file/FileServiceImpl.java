/*
 * Places SavedFile objects into two configured directories. Spring sets saveDirectory and
 * tempDirectory through the setters, then afterPropertiesSet checks both before any use. For one
 * object, saveAsTemp must run before copyFromTemp, because the copy reads the file that the save
 * wrote into the temp directory.
 */
package com.lorsalor.base.infra.file;

import com.lorsalor.base.exception.SystemException;

import java.io.File;
import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

/**
 * FileServiceの実装クラスです。
 * 
 */
public class FileServiceImpl implements FileService, InitializingBean {
    private Resource saveDirectory;
    private Resource tempDirectory;

    /* (非 Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    public void afterPropertiesSet() throws Exception {
        // Both directories are checked at startup, so a missing or read-only directory makes bean
        // creation fail instead of the first upload.
        canWriteDirectory(saveDirectory, "saveDirectory");
        canWriteDirectory(tempDirectory, "tempDirectory");
    }

    private static void canWriteDirectory(Resource dir, final String dirLabel) throws IOException {
        // The checks go from existence to type to write permission. A missing path or an
        // unwritable directory raises IOException, while a path that is a plain file raises
        // IllegalStateException.
        if (!dir.exists()) {
            throw new IOException(dirLabel + "[" + dir.getFile() + "] is not found");
        }

        File file = dir.getFile();
        if (!file.isDirectory()) {
            throw new IllegalStateException(dirLabel + "[" + dir.getFile() + "] is not directory");
        }

        if (!file.canWrite()) {
            throw new IOException(dirLabel + "[" + file + "] is not writable");
        }
    }

    /* (非 Javadoc)
     * @see com.lorsalor.base.infra.file.FileService#saveAsTemp(com.lorsalor.base.infra.file.SavedFile)
     */
    @Override
    public void saveAsTemp(final SavedFile savedFile) {
        savedFile.save(getFile(tempDirectory));
    }

    /* (非 Javadoc)
     * @see com.lorsalor.base.infra.file.FileService#copyFromTemp(com.lorsalor.base.infra.file.SavedFile)
     */
    @Override
    public void copyFromTemp(final SavedFile savedFile) {
        savedFile.copy(getFile(saveDirectory));
    }

    private static File getFile(Resource resource) {
        try {
            // Resource.getFile fails with IOException for resources not backed by the file system.
            // It is rethrown as SystemException, so the interface methods need no throws clause.
            return resource.getFile();
        } catch (IOException e) {
            throw new SystemException("Can't getFile from resource", e);
        }
    }

    /**
     * saveDirectoryを設定します。
     * @param saveDirectory saveDirectory
     */
    public void setSaveDirectory(Resource saveDirectory) {
        this.saveDirectory = saveDirectory;
    }

    /**
     * tempDirectoryを設定します。
     * @param tempDirectory tempDirectory
     */
    public void setTempDirectory(Resource tempDirectory) {
        this.tempDirectory = tempDirectory;
    }
}
