/*
 * Declares registration of contextual providers by class, default providers per base class, and
 * polymorphic subtypes with explicit serializers.
 */
package app.serialization;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface SerializerRegistry {
   void registerContextual(KClass clazz, Function1 provider);
   void registerDefault(KClass baseClass, Function1 provider);
   void registerPolymorphic(KClass baseClass, KClass subtype, KSerializer serializer);
}
