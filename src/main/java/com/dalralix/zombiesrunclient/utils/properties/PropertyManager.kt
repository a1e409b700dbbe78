package com.dalralix.zombiesrunclient.utils.properties

/**
 * Delegates to a [Lens] and changes the state of [Container] dependent on the
 * nature of the lens.
 *
 * @param container what we're get and set to
 * @param lens what we use to actually get and set properties on the container
 * @param commit we might need to commit some changes as well.
 */
class PropertyManager<Container, Value>(
    private val container: Container,
    private val lens: Lens<Container, Value>,
    private val commit: Runnable?
) : PropertyInteractor<Value> {

    override fun get(): Value = lens.get(container)

    /**
     * The commit runs after every set, even if the value is unchanged. When commit is null, the
     * change stays only in the container.
     */
    override fun set(value: Value) {
        lens.set(container, value)
        commit?.run()
    }
}
