package com.common.activity;
