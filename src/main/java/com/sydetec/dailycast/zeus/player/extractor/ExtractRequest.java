/*
 * Wraps the Resource to extract and copies its id and type into fields at construction; the
 * resource must be non-null.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import com.sydetec.dailycast.zeus.model.Resource;
import com.sydetec.dailycast.zeus.model.Resource.ResourceType;

public class ExtractRequest {

    public String id;
    public ResourceType type;

    public Resource resource;

    public ExtractRequest(Resource resource){
        this.resource = resource;
        this.id = resource.id;
        this.type = resource.type;
    }
}
