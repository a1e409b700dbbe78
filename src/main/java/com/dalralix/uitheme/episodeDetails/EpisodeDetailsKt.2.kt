package com.dalralix.uitheme.episodeDetails
