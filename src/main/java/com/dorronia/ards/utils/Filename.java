/*
 * Keeps a path with its two separator characters and derives the directory, the full name, the
 * base name and the extension by searching back from the end.
 */
package com.dorronia.ards.utils;

/**
 * Splits a path at the last pathSeparator and the last extensionSeparator. filename() needs the
 * last dot after the last separator, or substring throws.
 */
public class Filename
{
        private String fullPath;
        private char pathSeparator, extensionSeparator;
        
        public Filename(String str, char sep, char ext)
        {
                fullPath = str;
                pathSeparator = sep;
                extensionSeparator = ext;
        }

        public String extension()
        {
                int dot = fullPath.lastIndexOf(extensionSeparator);
                // With no dot, lastIndexOf gives -1 and the whole string is returned.
                return fullPath.substring(dot + 1);
        }

        /**
         * The file name with its extension: the part after the last pathSeparator.
         */
        public String fullFileName()
        {
                int sep = fullPath.lastIndexOf(pathSeparator);
                // With no separator, sep is -1 and the whole path is returned; for "a/b/c.txt"
                // with '/', this gives "c.txt".
                return fullPath.substring(sep + 1);
        }

        public String filename()
        {
                int dot = fullPath.lastIndexOf(extensionSeparator);
                int sep = fullPath.lastIndexOf(pathSeparator);
                // For "a/b/c.txt" with '/' and '.', sep is 3 and dot is 5, so this returns "c".
                return fullPath.substring(sep + 1, dot);
        }

        public String path()
        {
                int sep = fullPath.lastIndexOf(pathSeparator);
                // For "a/b/c.txt" this returns "a/b"; the path must contain a pathSeparator, since
                // substring(0, -1) throws.
                return fullPath.substring(0, sep);
        }
}
