import java.io.File;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

public final class EmulatorRunner
  extends BlockJUnit4ClassRunner
{
  public EmulatorRunner(Class paramClass)
    throws Exception
  {
    super(load(paramClass));
  }
  
  private static synchronized Class load(Class paramClass)
    throws Exception
  {
    if (MIDletResourceLoader.classLoader == null)
    {
      Headless.main(new String[] { "-cp", "target/classes", "Midlet" });
      MIDletClassLoader localMIDletClassLoader = (MIDletClassLoader)MIDletResourceLoader.classLoader;
      localMIDletClassLoader.disableClassPreporcessing("org.junit.Test");
      localMIDletClassLoader.disableClassPreporcessing("org.microemu.MIDletBridge");
      localMIDletClassLoader.addURL(new File("target/test-classes").toURI().toURL());
    }
    return MIDletResourceLoader.classLoader.loadClass(paramClass.getName());
  }
}
