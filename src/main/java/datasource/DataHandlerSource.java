/*
 * Adapts a DataHandler into a DataSource by forwarding the content type, the name and both streams
 * to the public data field. That field must be assigned before any method is called.
 */
package datasource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;

/**
 * {@link DataSource} that delegates to a {@link DataHandler}.
 */
public final class DataHandlerSource implements DataSource {

	/**
	 * Left null until a caller sets it, and every method dereferences it, so an unset field throws
	 * NullPointerException.
	 */
	public DataHandler data;

	@Override
	public final String getContentType() {
		return data.getContentType();
	}

	@Override
	public final InputStream getInputStream() throws IOException {
		return data.getInputStream();
	}

	@Override
	public final String getName() {
		return data.getName();
	}

	@Override
	public final OutputStream getOutputStream() throws IOException {
		return data.getOutputStream();
	}
}
