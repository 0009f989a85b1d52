// Stand-in for the Niagara host: a growable byte buffer.
package javax.baja.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteBuffer
{
  public ByteBuffer() { this(64); }

  public ByteBuffer(int size) { out = new ByteArrayOutputStream(Math.max(size, 1)); }

  public void reset() { out.reset(); }

  public void write(int b) { out.write(b); }

  public byte[] toByteArray() { return out.toByteArray(); }

  public void readToEnd(InputStream in) throws IOException { in.transferTo(out); }

  private final ByteArrayOutputStream out;
}
