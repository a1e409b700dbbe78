/*
 * Reads text from an app asset, a file or any input stream into one string, joins collection
 * elements with a delimiter, and writes text to a file line by line. The asset and file readers
 * open the stream, pass it to the stream reader and close it quietly in a finally block; read and
 * write failures are printed and swallowed, not thrown.
 */
package com.dalralix.coreutils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;

/**
 * Various string utilities
 */
public class StringUtilities
{
    public static final boolean DLOG = false;
    public static final String TAG = "StringUtilities";

    public static String getString(Context context, String fileName)
    {
        InputStream inputStream = null;
        try
        {
            // Returns null when the asset cannot be opened; a read error after opening instead
            // yields whatever text had been read.
            inputStream = context.getAssets().open(fileName);
            return getString(inputStream);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    public static String join(Collection<?> c, String delim)
    {
        StringBuilder builder = new StringBuilder();
        // The delimiter goes only between elements: [a, b, c] with ", " gives "a, b, c", and an
        // empty collection gives an empty string.
        Iterator i = c.iterator();
        while (i.hasNext())
        {
            builder.append(i.next());
            if (!i.hasNext())
            {
                break;
            }
            builder.append(delim);
        }
        return builder.toString();
    }

    public static void writeToFile(String text, File file)
    {
        // Creates missing parent directories before the writer opens the file.
        file.getParentFile().mkdirs();

        try
        {
            BufferedReader reader = new BufferedReader(new StringReader(text));
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try
            {
                String line;
                // Rewrites the text line by line, so every line, including the last, ends with the
                // platform line separator and "\r\n" or "\r" endings are replaced.
                while ((line = reader.readLine()) != null)
                {
                    writer.write(line);
                    writer.newLine();
                }
                reader.close();
            }
            finally
            {
                writer.close();
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static String getString(File file)
    {
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(file);
            return getString(inputStream);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    public static String getString(InputStream inputStream)
    {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        boolean first = true;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                // Lines are joined with "\n" and no trailing newline is kept, so "a\r\nb\n" reads
                // as "a\nb".
                if (!first)
                {
                    stringBuilder.append("\n");
                }
                first = false;
                stringBuilder.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
