/*
 * Models a content screen as a tree of serializable nodes rooted in a ScreenNode, wrapped as an
 * NcsDocument. Container kinds implement HasNodes and hold ordered child lists, while EpisodeNode
 * and TabNode are leaves that point to other documents by identifier. Two recursive helpers on
 * HasNodes walk the tree: one collects every referenced document identifier, and the other finds
 * the container that directly holds a given episode. Each container caches its collected
 * identifiers lazily, and the wrapper forwards both queries to its screen.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.decisions.NcsDecisionClause
import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import kotlinx.serialization.Serializable

// ==================
// Nodes
// ==================

data class NcsNodes(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val screen: ScreenNode,
) : NcsDocument() {
    /**
     * Delegates to the screen's lazily cached set, so it is computed on first read and then
     * reused.
     */
    val referencedDocuments: Set<Identifier.NcsDocument> get() = screen.referencedDocuments
    /**
     * The screen is both receiver and starting node; the receiver plays no part in the search.
     * Returns null when the episode appears nowhere below the screen.
     */
    fun immediateParentNodeForEpisode(episode: Identifier.NcsDocument): NcsNode? =
        screen.findEpisodeParentNode(screen, episode)

    enum class NodeBannerWidget {
        Progress,
        Count,
        ;

        // Used both to build the lookup keys and, through forName, to match input, so both sides
        // are lowercased the same way.
        internal fun lowercaseName(): String = name.lowercase()

        companion object {
            // Built once per enum class, keyed by lowercased constant names such as "progress" and
            // "count".
            private val valueCache = entries.associateBy { it.lowercaseName() }

            // Matching ignores case, so "COUNT" and "count" both give Count; any other string
            // throws IllegalArgumentException.
            fun forName(string: String): NodeBannerWidget =
                valueCache[string.lowercase()] ?: throw IllegalArgumentException("Unknown name: $string")
        }
    }

    enum class NodeEpisodeStyle {
        Default,
        Big,
        Square,
        ;

        internal fun lowercaseName(): String = name.lowercase()

        companion object {
            private val valueCache = entries.associateBy { it.lowercaseName() }

            // Uses the same case-insensitive lookup as NodeBannerWidget.forName, over Default, Big
            // and Square.
            fun forName(string: String): NodeEpisodeStyle =
                valueCache[string.lowercase()] ?: throw IllegalArgumentException("Unknown name: $string")
        }
    }

    @Serializable
    sealed interface NcsNode {
        /**
         * isVisible and icons may be null, and title is null for node kinds without a heading of
         * their own.
         */
        val isVisible: NcsDecisionClause?
        val episodeStyle: NodeEpisodeStyle
        val icons: List<NcsIcon>?
        val title: LocalizedString?
    }

    /**
     * The helpers take the node to inspect as a parameter and never read this, so any HasNodes
     * instance can run them on any subtree.
     */
    interface HasNodes : NcsNode {
        val nodes: List<NcsNode>
        val referencedDocuments: Set<Identifier.NcsDocument>

        /**
         * Depth-first search for the container whose own children include a matching EpisodeNode.
         * For Screen[Series A[Episode e1], Activity B[Series C[Episode e2]]], searching e2 finds
         * no direct match at Screen and nothing under A, then returns C from inside B. When an
         * episode appears more than once, the first match in child order wins.
         */
        fun findEpisodeParentNode(
            node: NcsNode,
            episode: Identifier.NcsDocument
        ): NcsNode? {
            // Episodes and tabs hold no child nodes, so neither can be the parent being sought.
            return when (node) {
                is EpisodeNode -> null
                is TabNode -> null
                else -> {
                    // A node that is neither a leaf handled above nor a HasNodes raises
                    // NotImplementedError instead of being skipped.
                    when (node) {
                        is HasNodes -> {

                            // Check if the node contains a matching episode
                            if (node.nodes.any { it is EpisodeNode && it.episode == episode }) {
                                return node
                            }

                            // This loop is reached only when no direct child matches, so a direct
                            // hit always beats a deeper one.
                            for (child in node.nodes) {
                                // A match anywhere below a child returns the node deeper down that
                                // directly holds the episode.
                                findEpisodeParentNode(child, episode)?.let { return it }
                            }
                            // Covers an empty nodes list and a search that fails in every subtree.
                            return null
                        }

                        else -> throw NotImplementedError("Unsupported node type: ${node::class.simpleName}")
                    }
                }
            }
        }

        /**
         * Adds every identifier reachable from node into the caller's set and returns that same
         * set, so one set accumulates across the recursion and duplicates collapse.
         */
        fun getIdentifiersInPlace(
            node: NcsNode,
            set: MutableSet<Identifier.NcsDocument>,
        ): MutableSet<Identifier.NcsDocument> {
            when (node) {
                is EpisodeNode -> {
                    set.add(node.episode)
                }

                is TabNode -> {
                    // Tab items hold document identifiers, not child nodes, so their targets are
                    // added but nothing is descended into.
                    set.addAll(node.tabs.map { it.node })
                }

                is BigTileNode -> {
                    // BigTileNode also implements HasNodes, so this branch must come before the
                    // generic one; otherwise its own ref would be skipped.
                    set.add(node.ref)
                    for (item in node.nodes) {
                        getIdentifiersInPlace(item, set)
                    }
                }

                is HasNodes -> {
                    for (item in node.nodes) {
                        getIdentifiersInPlace(item, set)
                    }
                }

                else -> throw NotImplementedError("Unsupported node type: ${node::class.simpleName}")
            }
            return set
        }
    }

    @Serializable
    data class ActivityNode(
        override val isVisible: NcsDecisionClause? = null,
        override val episodeStyle: NodeEpisodeStyle = NodeEpisodeStyle.Default,
        override val icons: List<NcsIcon>? = null,
        @Serializable(with = LocalizedStringSerializer::class)
        override val title: LocalizedString,
        override val nodes: List<NcsNode> = emptyList(),
    ) : NcsNode, HasNodes {
        /**
         * Built on first read and then cached. Because it is declared in the body rather than the
         * constructor, it is left out of equals, hashCode, toString and copy.
         */
        override val referencedDocuments: Set<Identifier.NcsDocument> by lazy {
            getIdentifiersInPlace(this, mutableSetOf())
        }
    }

    @Serializable
    data class ScreenNode(
        override val isVisible: NcsDecisionClause? = null,
        override val episodeStyle: NodeEpisodeStyle = NodeEpisodeStyle.Default,
        override val icons: List<NcsIcon>? = null,
        val brand: Identifier.NcsDocument?,
        val uuid: String,
        @Serializable(with = LocalizedStringSerializer::class)
        override val title: LocalizedString,
        val hideTitle: Boolean = false,
        val banner: Identifier.NcsAsset? = null,
        @Serializable(with = LocalizedStringSerializer::class)
        val credit: LocalizedString? = null,
        @Serializable(with = LocalizedStringSerializer::class)
        val caption: LocalizedString? = null,
        override val nodes: List<NcsNode> = emptyList(),
    ) : NcsNode, HasNodes {
        /**
         * This is the set that NcsNodes.referencedDocuments forwards to.
         */
        override val referencedDocuments: Set<Identifier.NcsDocument> by lazy {
            getIdentifiersInPlace(this, mutableSetOf())
        }
    }

    @Serializable
    data class SeriesNode(
        override val isVisible: NcsDecisionClause? = null,
        override val episodeStyle: NodeEpisodeStyle = NodeEpisodeStyle.Default,
        override val icons: List<NcsIcon>? = null,
        @Serializable(with = LocalizedStringSerializer::class)
        override val title: LocalizedString? = null,
        @Serializable(with = LocalizedStringSerializer::class)
        val caption: LocalizedString? = null,
        val banner: Identifier.NcsAsset,
        val bannerWidget: NodeBannerWidget? = null,
        @Serializable(with = LocalizedStringSerializer::class)
        val trainingInfo: LocalizedString? = null,
        @Serializable(with = LocalizedStringSerializer::class)
        val credit: LocalizedString? = null,
        override val nodes: List<NcsNode> = emptyList(),
    ) : NcsNode, HasNodes {
        /**
         * Uses the same per-instance lazy cache as ActivityNode.
         */
        override val referencedDocuments: Set<Identifier.NcsDocument> by lazy {
            getIdentifiersInPlace(this, mutableSetOf())
        }
    }

    @Serializable
    data class EpisodeNode(
        override val isVisible: NcsDecisionClause? = null,
        override val episodeStyle: NodeEpisodeStyle = NodeEpisodeStyle.Default,
        override val icons: List<NcsIcon>? = null,
        val episode: Identifier.NcsDocument,
    ) : NcsNode {
        /**
         * Always null, because episodes carry no title of their own.
         */
        override val title: LocalizedString? get() = null
    }

    /**
     * Unlike the other kinds, it defaults to the Big style, and it both references a document
     * through ref and nests child nodes.
     */
    @Serializable
    data class BigTileNode(
        override val isVisible: NcsDecisionClause? = null,
        override val episodeStyle: NodeEpisodeStyle = NodeEpisodeStyle.Big,
        override val icons: List<NcsIcon>? = null,
        override val nodes: List<NcsNode> = emptyList(),
        val ref: Identifier.NcsDocument,
        @Serializable(with = LocalizedStringSerializer::class)
        val label: LocalizedString,
        val artwork: Identifier.NcsAsset,
    ) : NcsNode, HasNodes {
        /**
         * Exposes the required label as the shared title, so it is never null here.
         */
        override val title: LocalizedString get() = label
        /**
         * Includes ref as well as everything under nodes; see the BigTileNode branch of
         * getIdentifiersInPlace.
         */
        override val referencedDocuments: Set<Identifier.NcsDocument> by lazy {
            getIdentifiersInPlace(this, mutableSetOf())
        }
    }

    @Serializable
    data class TabNode(
        override val isVisible: NcsDecisionClause? = null,
        override val episodeStyle: NodeEpisodeStyle = NodeEpisodeStyle.Default,
        override val icons: List<NcsIcon>? = null,
        val tabs: List<TabNodeItem> = emptyList(),
    ) : NcsNode {

        /**
         * Tabs have no title; each item carries its own label instead.
         */
        override val title: LocalizedString? get() = null

        /**
         * Points to another document by identifier, so that document's contents are not part of
         * this tree.
         */
        @Serializable
        data class TabNodeItem(
            val node: Identifier.NcsDocument,
            @Serializable(with = LocalizedStringSerializer::class)
            val label: LocalizedString,
            val banner: Identifier.NcsAsset,
        )
    }
}
