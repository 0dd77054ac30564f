// Stand-in for the host framework: a container holding its content in memory, whole or keyed.
package com.obvezo.core.container;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.container.Container;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A container holding its content as bytes in memory. A keyed container's content is a zip
 * archive whose entries are named by the key values joined with '/'; an unkeyed container's
 * content is read only whole.
 */
@Copyright
public class DefaultContainer implements Container {

	private final boolean keyed;

	private byte[] content;

	/**
	 * Creates an empty container.
	 *
	 * @param keyed true when the content is a zip archive read by keys
	 */
	public DefaultContainer(boolean keyed) {
		this.keyed = keyed;
	}

	/**
	 * Returns true while no content, or an empty one, was set.
	 */
	public boolean isEmpty() {
		return content == null || content.length == 0;
	}

	/**
	 * Returns the whole content, or null when there is none.
	 */
	public InputStream getContentFromInputStream() {
		return content == null ? null : new ByteArrayInputStream(content);
	}

	/**
	 * Returns the zip entry named by the key, or null when there is no such entry; throws
	 * IllegalStateException when the container is not keyed.
	 */
	public InputStream getContentFromInputStream(ContentKey key) {
		if (!keyed)
			throw new IllegalStateException("The content of this container is not keyed");
		if (content == null)
			return null;
		try {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content));
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.getName().equals(key.getPath()))
					return new ByteArrayInputStream(readAll(zip));
			}
			return null;
		} catch (IOException e) {
			throw new IllegalStateException("The content of this container is not a zip archive", e);
		}
	}

	/**
	 * Replaces the content by all the stream holds.
	 */
	public void setContentFromInputStream(InputStream in) throws IOException {
		content = readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/**
	 * The key of one part of a keyed content: a sequence of values.
	 */
	public static class ContentKey {

		private final List<String> values = new ArrayList<String>();

		/**
		 * Appends a value to the key.
		 */
		public void addKeyValue(String value) {
			values.add(value);
		}

		/**
		 * Returns the values joined with '/'.
		 */
		String getPath() {
			StringBuilder path = new StringBuilder();
			for (String value : values) {
				if (path.length() > 0)
					path.append('/');
				path.append(value);
			}
			return path.toString();
		}
	}
}
