/*
 * Builds the schema type system once, at class initialization, by reflectively constructing the
 * xmlbeans implementation class through this holder's class loader and passing the holder class
 * itself to its single Class-argument constructor. The static Class fields cache lookups made by
 * classForName, which turns a missing class into NoClassDefFoundError.
 */
package schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
  public static final SchemaTypeSystem typeSystem = loadTypeSystem();

  private TypeSystemHolder() { }

  private static final SchemaTypeSystem loadTypeSystem()
  {
    SchemaTypeSystem sts = null;

    try
    {
      final Class c = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", 
                                    true,
                                    (typeSystemHolderClass == null ? ( typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23.TypeSystemHolder")) : typeSystemHolderClass).getClassLoader());

      final Constructor constructor = c.getConstructor( classClass == null ? ( classClass = classForName("java.lang.Class")) : classClass );
      
      // The holder class is the constructor argument; the lookup above has already filled
      // typeSystemHolderClass, so this ternary reuses it.
      sts = (SchemaTypeSystem)constructor.newInstance( typeSystemHolderClass == null ? ( typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.sDCE1292840A04141E4294EF728EB1B23.TypeSystemHolder")) : typeSystemHolderClass );
    }
    catch ( ClassNotFoundException cnfe )    
    {
      throw new RuntimeException( "Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cnfe );
    }
    catch ( Exception e )
    {
      // Any other reflective failure lands here, including an exception thrown by the constructor.
      throw new RuntimeException( "Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e );
    }

    return sts;
  }


  // ---- Classes that are only used for instance creation

  static Class typeSystemHolderClass;
  static Class classClass;

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }

    catch (ClassNotFoundException e)
    {
      // initCause returns Throwable, hence the cast back.
      throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));
    }
  }
} // TypeSystemHolder
