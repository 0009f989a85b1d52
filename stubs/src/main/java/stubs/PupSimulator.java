// Stand-in for the PUP controllers on the RS-485 line: a simulator answering PUP frames over TCP (not the module's code).
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Simulates American Auto-Matrix controllers speaking PUP; the RS-485 line is a TCP connection.
 * Frame: STX(0x02), unit (2, LE), length (bytes after STX incl. checksum; 0 = extended: command,
 * then 2-byte length), command, data, checksum (c = ((c ^ b) + 1) & 0xFF over all preceding bytes).
 */
public final class PupSimulator implements Closeable {
  static final int TEXT = 0x100;                       // pseudo type code for text attributes
  static final int BROADCAST = 0xFFFF;

  private final Map<Integer, Unit> units = new LinkedHashMap<>();
  private final ServerSocket server;
  private final Thread acceptor;
  private final Object outLock = new Object();
  private volatile Socket conn;
  private volatile boolean closed;

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: PupSimulator port [unitsXmlPath]");
      System.exit(2);
    }
    PupSimulator sim = new PupSimulator(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/units.xml"));
    System.out.println("PUP simulator listening on port " + sim.getPort());
    new CountDownLatch(1).await();
  }

  public PupSimulator(int port, File unitsXml) throws Exception {
    load(unitsXml);
    server = new ServerSocket();
    server.setReuseAddress(true);
    // Binds to the loopback address only, so only clients on this machine reach the simulated
    // units.
    server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    acceptor = new Thread(this::acceptLoop, "pup-sim-accept");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort() { return server.getLocalPort(); }

  public synchronized Unit unit(int number) { return units.get(number); }

  public void close() {
    closed = true;
    try { server.close(); } catch (IOException e) { /* closing anyway */ }
    Socket s = conn;
    if (s != null) try { s.close(); } catch (IOException e) { /* closing anyway */ }
    // the listening socket is only released once the blocked accept returns; wait so the port is free on return
    if (Thread.currentThread() != acceptor) try { acceptor.join(2000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }

  // ---------------------------------------------------------------- model

  public static final class Unit {
    public final int number, serial, cm, ct;
    public final Integer tp;
    public int[] time;
    public boolean holiday;
    public final List<Region> regions = new ArrayList<>();
    public final List<Report> exceptions = new ArrayList<>();
    final boolean version8;
    final int buffer;
    final Map<Integer, List<Attr>> channels = new LinkedHashMap<>();
    final List<Integer> listed = new ArrayList<>();     // channels reported by read-channels, XML order
    private final Object lock;

    Unit(Object lock, int number, int serial, int cm, int ct, Integer tp, boolean version8, int buffer) {
      this.lock = lock;
      this.number = number;
      this.serial = serial;
      this.cm = cm;
      this.ct = ct;
      this.tp = tp;
      this.version8 = version8;
      this.buffer = buffer;
      List<Attr> sys = new ArrayList<>();
      sys.add(new Attr("CT", 0xFE, Integer.toString(ct), true));
      sys.add(new Attr("CM", 0xFE, Integer.toString(cm), true));
      if (tp != null) sys.add(new Attr("TP", 0xFE, Integer.toString(tp), true));
      sys.add(new Attr("ID", 0xFE, Integer.toString(number), true));
      Attr sn = new Attr("SN", 0x01, Integer.toString(serial), true);
      if (ct < 100) channels.put(0x8000, new ArrayList<>(List.of(sn)));
      else sys.add(sn);
      channels.put(0xFF00, sys);
    }

    public String value(int channel, String attribute) {
      synchronized (lock) {
        Attr a = find(channels.get(channel), attribute);
        return a == null ? null : a.value;
      }
    }

    Region region(int n) {
      for (Region r : regions) if (r.number == n) return r;
      return null;
    }
  }

  public static final class Region { public int number, type; public String name; public boolean locked; public byte[] bytes; }

  public static final class Report { public int transaction, cls, cause, channel; public String text; public boolean reported; }

  static final class Attr {
    final String name;
    final int type;
    final boolean readonly;
    String value;
    Attr(String name, int type, String value, boolean readonly) {
      this.name = name; this.type = type; this.value = value; this.readonly = readonly;
    }
  }

  static Attr find(List<Attr> list, String name) {
    if (list != null) for (Attr a : list) if (a.name.equals(name)) return a;
    return null;
  }

  private void load(File f) throws Exception {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
    for (Element u : children(root, "unit")) {
      String tp = u.getAttribute("tp");
      Unit unit = new Unit(this, num(u, "number", 10, 0), num(u, "serial", 10, 0), num(u, "cm", 10, 0), num(u, "ct", 10, 0),
          tp.isEmpty() ? null : Integer.valueOf(tp.trim()), "true".equals(u.getAttribute("version8")), num(u, "buffer", 10, 1024));
      for (Element c : children(u, "channel")) {
        int ch = num(c, "number", 16, 0);
        List<Attr> attrs = new ArrayList<>();
        for (Element a : children(c, "attr")) {
          String t = a.getAttribute("type").trim();
          attrs.add(new Attr(a.getAttribute("name"), "text".equalsIgnoreCase(t) ? TEXT : Integer.parseInt(t, 16),
              a.getAttribute("value"), "true".equals(a.getAttribute("readonly"))));
        }
        unit.channels.put(ch, attrs);
        unit.listed.add(ch);
      }
      for (Element r : children(u, "region")) {
        Region reg = new Region();
        reg.number = num(r, "number", 10, 0);
        reg.name = r.getAttribute("name");
        reg.type = num(r, "type", 10, 0);
        reg.locked = "true".equals(r.getAttribute("locked"));
        reg.bytes = hex(r.getAttribute("bytes"));
        unit.regions.add(reg);
      }
      for (Element e : children(u, "exception")) {
        Report rep = new Report();
        rep.transaction = num(e, "transaction", 10, 0);
        rep.cls = num(e, "class", 10, 0);
        rep.cause = num(e, "cause", 16, 0);
        rep.channel = num(e, "channel", 16, 0);
        rep.text = e.getAttribute("text");
        unit.exceptions.add(rep);
      }
      units.put(unit.number, unit);
    }
  }

  private static List<Element> children(Element parent, String tag) {
    List<Element> out = new ArrayList<>();
    NodeList nl = parent.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++)
      if (nl.item(i) instanceof Element && ((Element) nl.item(i)).getTagName().equals(tag)) out.add((Element) nl.item(i));
    return out;
  }

  private static int num(Element e, String attr, int radix, int dflt) {
    String s = e.getAttribute(attr).trim();
    return s.isEmpty() ? dflt : Integer.parseInt(s, radix);
  }

  private static byte[] hex(String s) {
    s = s.replaceAll("\\s", "");
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  // ---------------------------------------------------------------- transport

  private void acceptLoop() {
    while (!closed) {
      try {
        Socket s = server.accept();
        s.setTcpNoDelay(true);
        Socket old = conn;
        // Only one client at a time: a new connection replaces and closes the previous one,
        // whereas a real RS-485 line is shared by every device wired to it.
        conn = s;
        if (old != null) try { old.close(); } catch (IOException e) { /* replaced */ }
        Thread t = new Thread(() -> readLoop(s), "pup-sim-conn");
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        if (closed) return;
      }
    }
  }

  private void readLoop(Socket s) {
    try (InputStream in = new BufferedInputStream(s.getInputStream())) {
      for (byte[] f; (f = readFrame(in)) != null; ) {
        if (checksum(f, f.length - 1) != (f[f.length - 1] & 0xFF)) continue;   // bad checksum: ignored
        byte[] reply;
        synchronized (this) { reply = handle(f, s); }
        if (reply != null) send(s, reply);
      }
    } catch (IOException e) {
      // connection gone
    } finally {
      try { s.close(); } catch (IOException e) { /* ignore */ }
    }
  }

  /** Reads one frame (STX .. checksum); skips bytes until STX and resyncs on impossible lengths. */
  private static byte[] readFrame(InputStream in) throws IOException {
    while (true) {
      int b;
      do { b = in.read(); if (b < 0) return null; } while (b != 2);
      ByteArrayOutputStream f = new ByteArrayOutputStream();
      f.write(2);
      int lo = rd(in), hi = rd(in), len = rd(in), rest;
      f.write(lo); f.write(hi); f.write(len);
      if (len == 0) {
        int cmd = rd(in), e0 = rd(in), e1 = rd(in);
        f.write(cmd); f.write(e0); f.write(e1);
        len = e0 | e1 << 8;
        if (len < 7) continue;
        rest = len - 6;
      } else {
        if (len < 5) continue;
        rest = len - 3;
      }
      byte[] r = in.readNBytes(rest);
      if (r.length < rest) return null;
      f.write(r, 0, r.length);
      return f.toByteArray();
    }
  }

  private static int rd(InputStream in) throws IOException {
    int b = in.read();
    if (b < 0) throw new EOFException();
    return b;
  }

  private void send(Socket s, byte[] frame) {
    synchronized (outLock) {
      try {
        OutputStream o = s.getOutputStream();
        o.write(frame);
        o.flush();
      } catch (IOException e) {
        // peer gone; nothing to do
      }
    }
  }

  static int checksum(byte[] b, int n) {
    int c = 0;
    for (int i = 0; i < n; i++) c = ((c ^ (b[i] & 0xFF)) + 1) & 0xFF;
    return c;
  }

  /** Builds a frame; uses the extended form when more than 255 bytes follow the STX. */
  static byte[] frame(int unit, int cmd, byte[] data) {
    Buf o = new Buf().b(2).w(unit);
    int n = data.length + 5;
    if (n > 255) o.b(0).b(cmd).w(n + 2);
    else o.b(n).b(cmd);
    o.write(data, 0, data.length);
    o.b(0);
    byte[] f = o.toByteArray();
    f[f.length - 1] = (byte) checksum(f, f.length - 1);
    return f;
  }

  static final class Buf extends ByteArrayOutputStream {
    Buf b(int v) { write(v & 0xFF); return this; }
    Buf w(int v) { write(v & 0xFF); write(v >> 8 & 0xFF); return this; }
    Buf s(String t) { byte[] x = t.getBytes(StandardCharsets.ISO_8859_1); write(x, 0, x.length); return this; }
  }

  static final class Err extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;
    Err(int code) { super(null, null, false, false); this.code = code; }
  }

  // ---------------------------------------------------------------- request handling

  private static int u8(byte[] d, int i) { return d[i] & 0xFF; }
  private static int w(byte[] d, int i) { return (d[i] & 0xFF) | (d[i + 1] & 0xFF) << 8; }
  private static String str(byte[] d, int from, int to) { return new String(d, from, to - from, StandardCharsets.ISO_8859_1); }

  /** Handles one well-formed frame; returns the reply frame or null. Called holding the simulator lock. */
  private byte[] handle(byte[] f, Socket s) {
    int addr = w(f, 1), cmd = u8(f, 4);
    byte[] d = Arrays.copyOfRange(f, f[3] == 0 ? 7 : 5, f.length - 1);
    if (addr == BROADCAST) {
      if (cmd == 0x00 && d.length >= 7) for (Unit u : units.values()) timeSync(u, d);
      return null;
    }
    Unit u = null;
    if ((addr & 0x8000) != 0) {
      for (Unit x : units.values()) if (x.serial == (addr & 0x7FFF)) { u = x; break; }
    } else {
      u = units.get(addr);
    }
    if (u == null) return null;
    try {
      switch (cmd) {
        case 0x04: return ack(u);
        case 0x01: return readAttribute(u, d);
        case 0x02: writeAttribute(u, d); return ack(u);
        case 0x1E: writeText(u, d); return ack(u);
        case 0x23: {
          int i = w(d, 0);
          if (i > u.listed.size()) throw new Err(0xFFFD);
          return frame(u.number, 0x88, new Buf().w(i).w(i == 0 ? u.listed.size() : u.listed.get(i - 1)).toByteArray());
        }
        case 0x00: timeSync(u, d); return ack(u);
        case 0x09: {
          for (Report r : u.exceptions) {
            if (r.reported) continue;
            r.reported = true;
            return frame(u.number, 0x85, report(new Buf(), r));
          }
          return frame(u.number, 0x85, new Buf().w(0).toByteArray());
        }
        case 0x0D: {
          int t = w(d, 0);
          u.exceptions.removeIf(r -> r.transaction == t);
          return ack(u);
        }
        case 0x03: passToken(u, w(d, 0), s); return null;
        case 0x08: {
          int n = u8(d, 0);
          Region r = null;
          if (n == 0) {
            int i = u8(d, 1);
            if (i < u.regions.size()) r = u.regions.get(i);
          } else {
            String name = str(d, 1, 1 + n);
            for (Region x : u.regions) if (x.name.equals(name)) { r = x; break; }
          }
          if (r == null) throw new Err(0xFFF9);
          return regionName(u, r);
        }
        case 0x07: {
          int n = u8(d, 3), max = -1;
          for (Region x : u.regions) max = Math.max(max, x.number);
          if (max >= 255) throw new Err(0xFFFA);
          Region r = new Region();
          r.number = max + 1;
          r.type = u8(d, 0) & 0x7F;
          r.bytes = new byte[w(d, 1)];
          r.name = str(d, 4, 4 + n);
          r.locked = true;
          u.regions.add(r);
          return regionName(u, r);
        }
        case 0x06: {
          Region r = region(u, u8(d, 0));
          int off = w(d, 1), n = d.length - 3;
          if (off + n > r.bytes.length) r.bytes = Arrays.copyOf(r.bytes, off + n);
          System.arraycopy(d, 3, r.bytes, off, n);
          return ack(u);
        }
        case 0x05: {
          Region r = region(u, u8(d, 0));
          int off = w(d, 1), n = w(d, 3);
          if (off > r.bytes.length) throw new Err(0xFFF7);
          n = Math.min(n, r.bytes.length - off);
          Buf o = new Buf().b(r.number).w(off);
          o.write(r.bytes, off, n);
          return frame(u.number, 0x84, o.toByteArray());
        }
        case 0x1D: {
          Region r = region(u, u8(d, 0));
          if (u8(d, 1) == 1) u.regions.remove(r);
          else r.locked = false;
          return ack(u);
        }
        default: throw new Err(0xFFFE);
      }
    } catch (Err e) {
      return frame(u.number, 0x80, new Buf().w(e.code).toByteArray());
    } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
      return frame(u.number, 0x80, new Buf().w(0xFFFF).toByteArray());    // malformed request: general NAK
    }
  }

  private static byte[] ack(Unit u) {
    return frame(u.number, 0x81, new Buf().b(u.regions.size()).b(u.version8 ? 0x08 : 0).toByteArray());
  }

  private static Region region(Unit u, int n) {
    Region r = u.region(n);
    if (r == null) throw new Err(0xFFF9);
    return r;
  }

  private static byte[] regionName(Unit u, Region r) {
    return frame(u.number, 0x87, new Buf().w(u.buffer).b(r.number).b((r.type & 0x7F) | (r.locked ? 0x80 : 0))
        .w(r.bytes.length).s(r.name).toByteArray());
  }

  private static byte[] report(Buf o, Report r) {
    return o.w(r.transaction).b(r.cls).b(r.cause).w(r.channel).s(r.text == null ? "" : r.text).toByteArray();
  }

  /**
   * Only records the date and time that were sent; nothing advances them afterwards, unlike a
   * controller's running clock.
   */
  private static void timeSync(Unit u, byte[] d) {
    u.time = new int[] {u8(d, 0), u8(d, 1), u8(d, 2), u8(d, 3) & 0x7F, u8(d, 4), u8(d, 5), u8(d, 6)};
    u.holiday = (u8(d, 3) & 0x80) != 0;
  }

  private static List<Attr> channel(Unit u, int ch) {
    List<Attr> c = u.channels.get(ch);
    if (c == null) throw new Err(0xFFFD);
    return c;
  }

  private static byte[] readAttribute(Unit u, byte[] d) {
    List<Attr> c = channel(u, w(d, 0));
    boolean next = (u8(d, 3) & 0x80) != 0;
    String name = "" + (char) (u8(d, 2) & 0x7F) + (char) (u8(d, 3) & 0x7F);
    int i = 0;
    if (!name.isBlank()) {
      Attr a = find(c, name);
      if (a == null) throw new Err(0xFFFC);
      i = c.indexOf(a) + (next ? 1 : 0);
    }
    if (i >= c.size()) throw new Err(0xFFFC);
    Attr a = c.get(i);
    Buf o = new Buf().b(a.name.charAt(0) | (i == 0 ? 0x80 : 0)).b(a.name.charAt(1) | (i == c.size() - 1 ? 0x80 : 0));
    if (a.type == TEXT) return frame(u.number, 0x83, o.s(a.value).toByteArray());
    byte[] v = encode(a.type, a.value);
    o.b(a.type).write(v, 0, v.length);
    return frame(u.number, 0x82, o.toByteArray());
  }

  private static Attr writable(Unit u, byte[] d) {
    Attr a = find(channel(u, w(d, 0)), "" + (char) (u8(d, 2) & 0x7F) + (char) (u8(d, 3) & 0x7F));
    if (a == null) throw new Err(0xFFFC);
    if (a.readonly) throw new Err(0xFFFB);
    return a;
  }

  private static void writeAttribute(Unit u, byte[] d) {
    Attr a = writable(u, d);
    if (a.type == TEXT) throw new Err(0xFFFB);             // a text attribute takes only the write-text command
    a.value = decode(a.type, Arrays.copyOfRange(d, 4, 8));
  }

  private static void writeText(Unit u, byte[] d) {
    Attr a = writable(u, d);
    String text = str(d, 4, d.length);
    if (a.type != TEXT) {
      try { encode(a.type, text); } catch (RuntimeException e) { throw new Err(0xFFFB); }
    }
    a.value = text;
  }

  private void passToken(Unit u, int master, Socket s) {
    if (u.tp == null || (u.tp != 1 && u.tp != 2)) return;
    List<byte[]> out = new ArrayList<>();
    for (Report r : u.exceptions) {
      if (r.reported) continue;
      r.reported = true;
      out.add(frame(BROADCAST, 0x0F, report(new Buf().w(u.number), r)));
    }
    byte[] token = frame(master, 0x03, new Buf().w(u.number).toByteArray());
    Thread t = new Thread(() -> {
      for (byte[] f : out) send(s, f);
      try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      send(s, token);
    }, "pup-sim-token");
    t.setDaemon(true);
    t.start();
  }

  // ---------------------------------------------------------------- value encodings

  private static byte[] le(long v, int n) {
    byte[] b = new byte[n];
    for (int i = 0; i < n; i++) b[i] = (byte) (v >> 8 * i);
    return b;
  }

  private static long whole(String v) {
    v = v.trim();
    if (v.equalsIgnoreCase("true")) return 1;
    if (v.equalsIgnoreCase("false")) return 0;
    return new BigDecimal(v).setScale(0, RoundingMode.HALF_UP).longValue();
  }

  private static byte bcd(int v) { return (byte) ((v / 10 % 10) << 4 | v % 10); }
  private static int unbcd(int b) { return (b >> 4 & 0xF) * 10 + (b & 0xF); }

  /** "M/D/YYYY" -> {month, day, year}. */
  private static int[] date(String v) {
    String[] p = v.trim().split("/");
    return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
  }

  /** Encodes stored value text as the bytes of a numeric read reply, least significant first. */
  static byte[] encode(int t, String v) {
    switch (t) {
      case 0x00: case 0x07: return le(whole(v), 1);
      case 0x01: return le(whole(v), 2);
      case 0xE0: return le(Float.floatToIntBits(Float.parseFloat(v.trim())), 4);
      case 0xE3: { int[] x = date(v); return new byte[] {(byte) x[1], (byte) x[0], (byte) x[2], (byte) (x[2] >> 8)}; }
      case 0xE4: { int[] x = date(v); return new byte[] {bcd(x[1]), bcd(x[0]), bcd(x[2] % 100), bcd(x[2] / 100)}; }
      case 0xE5: {
        long n = whole(v), r = 0;
        for (int i = 0; i < 8; i++, n /= 10) r |= (n % 10) << 4 * i;
        return le(r, 4);
      }
      case 0xE6: case 0xE7: {
        String[] p = v.trim().split(":");
        int sec = t == 0xE7 ? Integer.parseInt(p[2]) : 0;
        return new byte[] {bcd(Integer.parseInt(p[0])), bcd(Integer.parseInt(p[1])), t == 0xE7 ? bcd(sec) : 0, 0};
      }
      default:
        if (t >= 0xEA && t <= 0xFF) {
          BigDecimal x = new BigDecimal(v.trim()).movePointRight((0xFF - t) / 2).setScale(0, RoundingMode.HALF_UP);
          if (t % 2 == 0 && x.signum() < 0) x = BigDecimal.ZERO;
          return le(x.longValue(), 4);
        }
        return le(whole(v), 4);                          // 0x02, 0xE8/0xE9 and anything else: 4-byte integer
    }
  }

  /** Decodes the 4 data bytes of a write-attribute request into stored value text. */
  static String decode(int t, byte[] b) {
    long u = (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
    int b0 = b[0] & 0xFF, b1 = b[1] & 0xFF, b2 = b[2] & 0xFF, b3 = b[3] & 0xFF;
    switch (t) {
      case 0xE0: {
        float f = Float.intBitsToFloat((int) u);
        return Float.isNaN(f) || Float.isInfinite(f) ? Float.toString(f) : plain(new BigDecimal(Float.toString(f)));
      }
      case 0xE3: return b1 + "/" + b0 + "/" + (b2 | b3 << 8);
      case 0xE4: return unbcd(b1) + "/" + unbcd(b0) + "/" + (unbcd(b3) * 100 + unbcd(b2));
      case 0xE5: {
        long r = 0;
        for (int i = 7; i >= 0; i--) r = r * 10 + (u >> 4 * i & 0xF);
        return Long.toString(r);
      }
      case 0xE6: return String.format("%02d:%02d", unbcd(b0), unbcd(b1));
      case 0xE7: return String.format("%02d:%02d:%02d", unbcd(b0), unbcd(b1), unbcd(b2));
      default:
        if (t >= 0xEA && t <= 0xFF) return plain(BigDecimal.valueOf(t % 2 == 1 ? (int) u : u).movePointLeft((0xFF - t) / 2));
        return Long.toString(u);                           // 0x00-0x02, 0x07, 0xE8/0xE9, others: unsigned 32-bit
    }
  }

  private static String plain(BigDecimal x) {
    x = x.stripTrailingZeros();
    return x.signum() == 0 ? "0" : x.toPlainString();
  }
}
