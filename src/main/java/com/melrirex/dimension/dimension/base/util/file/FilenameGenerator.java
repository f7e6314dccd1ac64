/*
 * Contract for deriving a file name from a URL string; each implementation picks its own mapping.
 */
package com.melrirex.dimension.dimension.base.util.file;

public interface FilenameGenerator {
    public String generate(String url);
}
