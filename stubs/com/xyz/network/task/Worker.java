// Replacement for the task runner library's unit of work.
package com.xyz.network.task;

public interface Worker {
    void work();
}
