package app.file;

import java.io.File;

import app.resource.SimpleResource;

/**
 * A resource that wraps a {@link File}.
 */
public class FileFetcher extends SimpleResource<File> {

    /**
     * Wraps the given File and adds nothing beyond SimpleResource.
     */
    public FileFetcher(File file) {
        super(file);
    }
}
