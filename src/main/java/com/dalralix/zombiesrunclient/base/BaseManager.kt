package com.dalralix.zombiesrunclient.base

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.editors.BaseEditor
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.PlayerManager

/**
 * The base screen's source: the player's resolved base, and an editor for each base it resolves
 * to (a failed resolution gives a failed editor with the same errors).
 */
class BaseManager(private val contentManager: ContentManager, private val playerManager: PlayerManager) {

    fun getBase(): Observable<Result<ResolvedBase, List<ResolverError>>> = playerManager.resolvedBase

    val editor: Observable<Result<BaseEditor, List<ResolverError>>> =
        getBase().map(Mapper { result -> result.map(Mapper { base -> BaseEditor(playerManager, contentManager, base) }) })
}
