package com.sh.labor.book.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file-backed key/value cache: each key is one file in the "ACache" folder of the app's cache
 * directory, holding either UTF-8 text or a serialized object. Values survive a restart; a missing,
 * unreadable or wrongly typed entry reads as null. One instance is kept per folder.
 */
public class ACache {

    private static final String DEFAULT_DIR = "ACache";
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    protected ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), DEFAULT_DIR);
        synchronized (INSTANCES) {
            String key = dir.getAbsolutePath();
            ACache cache = INSTANCES.get(key);
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(key, cache);
            }
            return cache;
        }
    }

    /** Stores text under key, replacing what was there; a null value removes the key. */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Stores a serialized copy of value under key; a null value removes the key. */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.flush();
            write(key, bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(oos);
        }
    }

    /** The text stored under key, or null. */
    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The text stored under key parsed as a JSON object, or null when absent or not JSON. */
    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The object stored under key, or null when absent or not a serialized object. */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            return ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            close(ois);
        }
    }

    public boolean remove(String key) {
        synchronized (this) {
            return fileOf(key).delete();
        }
    }

    private File fileOf(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) throws IOException {
        synchronized (this) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(fileOf(key));
            try {
                out.write(data);
                out.flush();
            } finally {
                close(out);
            }
        }
    }

    private byte[] read(String key) {
        synchronized (this) {
            File file = fileOf(key);
            if (!file.exists()) {
                return null;
            }
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                return bos.toByteArray();
            } catch (IOException e) {
                return null;
            } finally {
                close(in);
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
