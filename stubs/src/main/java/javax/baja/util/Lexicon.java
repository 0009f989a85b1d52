// Stand-in for the Niagara host: a module's texts, read from the resource lexicon/<module>.lexicon
// (plain key=value lines, UTF-8).
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.BModule;
import javax.baja.sys.BajaException;
import javax.baja.sys.Context;

public class Lexicon
{
  public static Lexicon make(String module) { return loaded.computeIfAbsent(module, Lexicon::new); }

  /**
   * The context is ignored here, while Niagara takes the lexicon's language from it.
   */
  public static Lexicon make(BModule module, Context cx) { return make(module.getModuleName()); }

  protected Lexicon(String module)
  {
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream("lexicon/" + module + ".lexicon"))
    {
      if (in != null) texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (Exception e)
    {
      throw new BajaException("cannot read lexicon " + module, e);
    }
  }

  /** The text for the key, or the key itself when the lexicon has none. */
  public String getText(String key) { return texts.getProperty(key, key); }

  /** The text for the key, or null when the lexicon has none. */
  public String get(String key) { return texts.getProperty(key); }

  private static final Map<String, Lexicon> loaded = new ConcurrentHashMap<>();
  private final Properties texts = new Properties();
}
