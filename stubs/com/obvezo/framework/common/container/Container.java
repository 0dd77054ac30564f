// Stand-in for the host framework: a named binary content (for example PMML) of a feature.
package com.obvezo.framework.common.container;

import com.obvezo.copyright.Copyright;
import com.obvezo.core.container.DefaultContainer;

import java.io.IOException;
import java.io.InputStream;

/**
 * A binary content held by an extension object, whole or under keys.
 */
@Copyright
public interface Container {

	/**
	 * Returns true when the container holds no content.
	 */
	boolean isEmpty();

	/**
	 * Returns the whole content as a stream.
	 */
	InputStream getContentFromInputStream();

	/**
	 * Returns the content stored under a key; throws IllegalStateException when the content is
	 * not keyed.
	 */
	InputStream getContentFromInputStream(DefaultContainer.ContentKey key);

	/**
	 * Replaces the content by what the stream holds.
	 */
	void setContentFromInputStream(InputStream in) throws IOException;
}
