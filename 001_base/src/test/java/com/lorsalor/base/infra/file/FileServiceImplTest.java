package com.lorsalor.base.infra.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.lorsalor.base.exception.SystemException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Exercises the file service with fresh temp and save directories for each test: an upload is
 * first written to the temp directory, then copied to the save directory, and the saved file can
 * delete its temp copy. It also checks the refusals: empty content, a name that climbs out of the
 * temp directory, copying before saving, and a temp directory that does not exist when the service
 * is initialised.
 */
public class FileServiceImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File tempDirectory;

    private File saveDirectory;

    private FileServiceImpl fileService;

    @Before
    public void setUp() throws Exception {
        tempDirectory = folder.newFolder("temp");
        saveDirectory = folder.newFolder("save");
        fileService = createService(tempDirectory);
    }

    /**
     * afterPropertiesSet runs after both directories are set; the test expects it to throw
     * IOException when the temp directory does not exist.
     */
    private FileServiceImpl createService(final File temp) throws Exception {
        FileServiceImpl service = new FileServiceImpl();
        service.setTempDirectory(new FileSystemResource(temp));
        service.setSaveDirectory(new FileSystemResource(saveDirectory));
        service.afterPropertiesSet();
        return service;
    }

    /**
     * The file name given here is the name the assertions look for in both the temp and save
     * directories.
     */
    private static MultipartSavedFile upload(final String name, final byte[] content) {
        return new MultipartSavedFile(new MockMultipartFile("file", name, "text/plain", content));
    }

    @Test
    public void savesCopiesAndDeletesUploadedFile() throws Exception {
        byte[] content = "uploaded".getBytes("UTF-8");
        MultipartSavedFile savedFile = upload("a.txt", content);

        fileService.saveAsTemp(savedFile);
        fileService.copyFromTemp(savedFile);
        assertArrayEquals(content, FileUtils.readFileToByteArray(new File(tempDirectory, "a.txt")));
        assertArrayEquals(content, FileUtils.readFileToByteArray(new File(saveDirectory, "a.txt")));

        // Removes the temp copy written by saveAsTemp.
        savedFile.deleteIfAlreadySaved();
        assertFalse(new File(tempDirectory, "a.txt").exists());
    }

    @Test
    public void refusesBadUploadsAndDirectories() throws Exception {
        // Zero-byte content is rejected with IllegalStateException.
        assertRefused(upload("a.txt", new byte[0]), IllegalStateException.class);
        File outside = folder.newFile("x");
        FileUtils.writeStringToFile(outside, "keep", "UTF-8");
        // "../x" resolves from root/temp to root/x, the file written just above; saving must fail
        // with SystemException and leave "keep" in place.
        MultipartSavedFile escaping = upload("../x", "x".getBytes("UTF-8"));
        assertRefused(escaping, SystemException.class);
        // Deleting a refused upload must not remove the outside file either.
        escaping.deleteIfAlreadySaved();
        assertEquals("keep", FileUtils.readFileToString(outside, "UTF-8"));
        try {
            // A fresh upload never saved to temp cannot be copied.
            fileService.copyFromTemp(upload("a.txt", "x".getBytes("UTF-8")));
            fail();
        } catch (IllegalStateException e) {
            // saveAsTemp が先に必要
        }
        try {
            createService(new File(folder.getRoot(), "missing"));
            fail();
        } catch (IOException e) {
            // 存在しないディレクトリ
        }
    }

    /**
     * Fails the test if saving succeeds, and rethrows any runtime exception of another type so its
     * real cause shows.
     */
    private void assertRefused(final SavedFile savedFile, final Class<? extends RuntimeException> expected) {
        try {
            fileService.saveAsTemp(savedFile);
            fail();
        } catch (RuntimeException e) {
            if (!expected.isInstance(e)) {
                throw e;
            }
        }
    }
}
