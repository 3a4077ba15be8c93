package com.evdelor.oreffectpack;
