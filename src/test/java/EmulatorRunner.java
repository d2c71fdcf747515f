/*
 * Runs each test class through the MicroEmulator MIDlet class loader, so tests and game share its
 * classes; the first call starts the headless emulator on the game's classes and adds the test
 * classes, and synchronized keeps that to one start.
 */
import java.io.File;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

public final class EmulatorRunner
  extends BlockJUnit4ClassRunner
{
  public EmulatorRunner(Class type)
    throws Exception
  {
    super(load(type));
  }
  
  private static synchronized Class load(Class type)
    throws Exception
  {
    if (MIDletResourceLoader.classLoader == null)
    {
      Headless.main(new String[] { "-cp", "target/classes", "Midlet" });
      MIDletClassLoader loader = (MIDletClassLoader)MIDletResourceLoader.classLoader;
      loader.disableClassPreporcessing("org.junit.Test");
      loader.disableClassPreporcessing("org.microemu.MIDletBridge");
      loader.addURL(new File("target/test-classes").toURI().toURL());
    }
    return MIDletResourceLoader.classLoader.loadClass(type.getName());
  }
}
