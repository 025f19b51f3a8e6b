/*
 * Runs a list of ChainStep objects in order, all sharing one request and context. start stores
 * both and posts the first step to TaskExecutor. Each step then calls proceed with itself to pass
 * control to the step after it, so a step that never calls proceed ends the chain there.
 */
package com.lorradex.chain;

import com.lorradex.context.ChainContext;
import com.lorradex.meta.VersionTag;
import com.lorradex.request.ChainRequest;
import com.lorradex.task.TaskExecutor;
import com.lorradex.util.CollectionUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@VersionTag({0, 1, 410, 21})
public class ChainRunner implements ChainStep.Chain {

    // Copy-on-write, so indexOf and get in proceed can run while another thread changes the list.
    public List<ChainStep> steps = new CopyOnWriteArrayList<>();

    public ChainRequest request;
    public ChainContext context;

    public ChainRunner(List<ChainStep> list){
        if (!CollectionUtils.isEmpty(list)){
            steps.addAll(list);
        }
    }


    public void start(ChainRequest req, ChainContext env) {
        this.request = req;
        this.context = env;

        // An empty list still stores the request and context but runs nothing.
        if (CollectionUtils.isEmpty(steps)){
            return;
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                steps.get(0).execute(ChainRunner.this);
            }
        });
    }

    /** Runs the step that follows the given one, if there is one. */
    @Override
    public void proceed(ChainStep step){
        if (CollectionUtils.isEmpty(this.steps)
                || step == null
        ){
            return;
        }
        // Looks the step up by equality, so a step not in the list, or the last step, ends the
        // chain quietly. With three steps, proceed on the third gives index 2 >= 2 and returns.
        int index = this.steps.indexOf(step);
        if (index == -1){
            return;
        }
        if (index >= this.steps.size()-1){
            return;
        }
        this.steps.get(index+1).execute(this);
    }


    @Override
    public ChainRequest getRequest() {
        return request;
    }

    @Override
    public ChainContext getContext() {
        return context;
    }
}
