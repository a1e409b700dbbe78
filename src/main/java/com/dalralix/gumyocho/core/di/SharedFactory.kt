/*
 * Registers Koin factory definitions through a global cache keyed by the lambda's hash code,
 * returning an existing KoinDefinition for a lambda already seen.
 */
package com.dalralix.gumyocho.core.di

import java.lang.ref.WeakReference
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier._q

/**
 * Values are weak, so a cached definition can vanish once nothing else holds it, and the next call
 * then builds a fresh one.
 */
@PublishedApi
internal val sharedReferenceStorage: MutableMap<Int, WeakReference<KoinDefinition<*>>> = mutableMapOf()

// Reuses the definition already created for the same lambda instance, keyed by its hash code.
@OptIn(KoinInternalApi::class)
inline fun <reified T> Module.sharedFactory(
    qualifier: Qualifier? = null,
    noinline definition: Definition<T>,
): KoinDefinition<T> {

    val definitionHash = definition.hashCode()
    // Null both for an unseen hash and for a cleared weak reference.
    var singletonDefinition: KoinDefinition<T>? = sharedReferenceStorage[definitionHash]?.get() as KoinDefinition<T>?

    if (singletonDefinition == null) {
        val beanDefinition = BeanDefinition(
            scopeQualifier = _q("_root_"),
            primaryType = T::class,
            qualifier = qualifier,
            definition = definition,
            kind = Kind.Factory,
            secondaryTypes = emptyList()
        )

        // indexPrimaryType here is the Module's, registering the factory under T in this module; a
        // reused definition skips this step.
        @Suppress("DEPRECATION")
        val instanceFactory = FactoryInstanceFactory(beanDefinition).apply { indexPrimaryType(this) }
        singletonDefinition = KoinDefinition(this, instanceFactory)

        sharedReferenceStorage += definitionHash to WeakReference(singletonDefinition)
    }

    return singletonDefinition
}
