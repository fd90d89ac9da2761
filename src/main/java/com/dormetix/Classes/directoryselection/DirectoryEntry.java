/*
 * Pairs a file name with a MIME type in two public fields.
 */
package com.dormetix.Classes.directoryselection;

public class DirectoryEntry {
    public String fileName;
    public String mimeType;
}
