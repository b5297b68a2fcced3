package com.pelvodor.vfs;

/**
 * A virtual-package file mapping of a BUMF; the mapping itself is kept in BUMF.fileMapping.
 */
class FileMapping
{
}
