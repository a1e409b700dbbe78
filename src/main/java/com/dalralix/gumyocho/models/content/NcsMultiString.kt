package com.dalralix.gumyocho.models.content
